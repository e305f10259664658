package com.mathworks.deployment.services;

import com.mathworks.deployment.model.AnalyzableFilesChangedListener;
import com.mathworks.deployment.model.AnalyzableFileset;
import com.mathworks.deployment.model.FileAnalysisServiceEventListener;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.FutureFevalResult;
import com.mathworks.mvm.exec.FutureResult;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mvm.exec.MvmException;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.mvm.exec.MvmSwingWorker;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.api.CustomFileSetAction;
import com.mathworks.project.api.ReadableConfiguration;
import com.mathworks.project.api.WritableConfiguration;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.MessageHandler;
import com.mathworks.project.impl.util.Matlab;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;

/**
 * Template for executing a dependency analysis in MATLAB and giving feedback to the user.
 */
public abstract class FileAnalysisService implements CustomFileSetAction, AnalyzableFilesChangedListener,
    FileProvider
{

    /**
     * Runs once when the class is first loaded, so the cache warm-up request is queued before any
     * analysis asks for it. The returned future is dropped, so a failure here is never reported.
     */
    static
    {
        // Schedule init as early as possible in another thread
        @SuppressWarnings("unchecked")
        MatlabFevalRequest request = new MatlabFevalRequest("matlab.depfun.internal.initCaches", 0);
        MvmContext.get().getExecutor().submit(request);
    }

    /**
     * Shared by every instance and read without a lock, so a caller can see a stale value. It only
     * ever changes through testSetAndGetRefreshInProcess.
     */
    private static boolean sFileAnalysisServiceRefreshIsActive = false;
    /**
     * Waiters on this monitor are woken on the event dispatch thread each time the refresh flag is
     * cleared, including when the refresh was never set.
     */
    public static final Object sFileAnalysisServiceFinishedObject = new Object();

    private List<FileAnalysisServiceEventListener> fEventListeners;
    private List<AnalyzableFileset> fAnalyzableFilesets;
    private List<FileConsumer> fFileConsumers;
    private MessageHandler fErrorHandler;
    /**
     * Only the latest submitted request is kept here, so cancel() reaches that one alone.
     */
    private volatile FutureResult<Object[]> fResult;
    private Configuration fConfig;

    /**
     * fLock is a lock on the static int for circumstances with multiple active file analysis
     * services,
     * fNumberActive is the number of active analysis services. When this goes to 0 the beep status
     * is reset to its original status prior to any analyses.
     */
    private static int fNumberActive = 0;
    private static final Object fLock = new Object();

    /**
     * Prevents reentrance into the start of an analysis. You can wait for the refresh to finish
     * by waiting on the sFileAnalysisServiceFinishedObject.
     */
    private static final Object fStartLock = new Object();

    /**
     * Beep status before the first active analysis started
     */
    private static boolean fOriginalStatus;

    /**
     * Constructs a new file analysis service for the given configuration
     *
     * @param configuration the configuration to target
     */
    public FileAnalysisService(Configuration configuration, MessageHandler errorHandler) {
        fConfig = configuration;
        fEventListeners = new LinkedList<>();
        fAnalyzableFilesets = new LinkedList<>();
        fFileConsumers = new LinkedList<>();
        fErrorHandler = errorHandler;
    }

    /**
     * Adds an Analyzable file set so when it changes we will know to update this service.
     *
     * @param set set added to this service.
     */
    public void addAnalyzableFileset(AnalyzableFileset set) {
        fAnalyzableFilesets.add(set);
        set.addAnalyzableFilesChangedListener(this);
    }


    /**
     * Adds a file consumer to consume the results of a file analysis service.
     *
     * @param fc a file consumer
     */
    public void addFileConsumer(FileConsumer fc) { fFileConsumers.add(fc); }

    /**
     * returns the configuration this service is running on.
     *
     * @return configuration of this file analysis service
     */
    protected Configuration getConfiguration() { return fConfig; }

    /**
     * Is any refresh being done
     *
     * @return true iff a refresh activity is getting done
     */
    public static boolean isFileAnalysisServiceRunning()
    {
        return sFileAnalysisServiceRefreshIsActive;
    }

    /**
     * Add a listener for file analysis service events
     *
     * @param listener a FileAnalysisServiceEventListener
     */
    public void addFileAnalysisServiceEventListener(FileAnalysisServiceEventListener listener) {
        fEventListeners.add(listener);
    }

    /**
     * Get all registered listeners
     *
     * @return List<FileAnalysisServiceEventListener>
     */
    protected List<FileAnalysisServiceEventListener> getEventListeners() {
        return new LinkedList<>(fEventListeners);
    }

    /* -----------------------------------------
     * CustomFileSetAction overrides
     * ----------------------------------------*/

    /**
     * The label for the action from the "depfun.refresh" resource
     *
     * @return the label
     */
    public String getLabel()
    {
        return BuiltInResources.getString("depfun.refresh");
    }

    /**
     * The QE key for the action is "depfun.refresh.link"
     *
     * @return the QE key
     */
    public String getQeName()
    {
        return "depfun.refresh.link";
    }

    /**
     * The action is always visible
     *
     * @param configuration the configuration
     * @return true
     */
    public boolean isVisible(ReadableConfiguration configuration)
    {
        return true;
    }

    /**
     * Nothing happens since the action is always visible
     *
     * @param configuration the configuration
     * @param listener      a change listener
     */
    public void addVisibilityListener(ReadableConfiguration configuration, ChangeListener listener) { }

    /**
     * Execute the file analysis service anew unless a refresh is already in process.
     *
     */
    public void run(WritableConfiguration wc)
    {
        // The flag is only tested here, not claimed. analyzeFiles sets it later on the worker
        // thread, so two quick calls can both pass this check.
        if (testSetAndGetRefreshInProcess(true)) { return; }
        doFileAnalysisService(null);
    }

    /**
     * Get the union of all analyzable files
     *
     * @return a union of all analyzable files
     */
    public Collection<File> getAllAnalyzableFiles()
    {
        Set<File> ans = new HashSet<>();
        for (AnalyzableFileset set : fAnalyzableFilesets)
        {
            ans.addAll(set.getAnalyzableFiles());
        }
        return ans;
    }

    /**
     * This will start an analysis. New Thread so it does not block the EDT
     */
    public void doFileAnalysisService()
    {
        doFileAnalysisService(null);
    }

    public void doFileAnalysisService(Runnable afterCancelledAnalysisRunnable)
    {
        Thread doIt = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Holding fStartLock serialises the steps from cancelling the old request to
                // submitting the new one, so two starts cannot interleave. It is released once the
                // request is queued, not when the analysis finishes.
                synchronized (fStartLock)
                {
                    //shut off beeping
                    shutOffBeepStatusOnStart();
                    //cancel the existing task
                    cancel();
                    //get all of the analyzable files
                    Collection<File> analyzableFiles = getAllAnalyzableFiles();
                    //convert to absolute paths
                    Set<String> absoluteAnalyzableFiles = new HashSet<>(analyzableFiles.size());
                    for (File file : analyzableFiles)
                    {
                        absoluteAnalyzableFiles.add(file.getAbsolutePath());
                    }
                    //analyze the analyzable files
                    analyzeFiles(absoluteAnalyzableFiles, afterCancelledAnalysisRunnable);
                }
            }
        });
        doIt.start();
    }

    /**
     * Turn off the beeping when the first analysis starts and count the active analyses.
     */
    private void shutOffBeepStatusOnStart()
    {
        synchronized(fLock)
        {
            // Only the first analysis that becomes active records the original status. Later
            // analyses would otherwise record the value that is already switched off.
            if (fNumberActive == 0)
            {
                fOriginalStatus = Matlab.getAndSetBeepStatus(false);
            }
            fNumberActive++;
        }
    }

    /**
     * Restore the beeping status when the analyses are complete.
     *
     * @throws IllegalStateException iff no analysis is counted as active when entering this method
     */
    private void restoreBeepStatusOnEnd() throws IllegalStateException
    {
        synchronized(fLock)
        {
            // A decrement with no matching start throws here rather than letting the count go
            // negative.
            if (fNumberActive <= 0)
            {
                throw new IllegalStateException("There should be at least 1 fileAnalysisService running, but " + fNumberActive + " were running.");
            }
            else
            {
                fNumberActive--;
            }
            // Beeping is restored only when the last active analysis across all instances ends.
            if (fNumberActive == 0)
            {
                Matlab.setBeepStatus(fOriginalStatus);
            }
        }
    }

    /**
     * Is the GUI closed?
     *
     * @return true iff the GUI is closed
     */
    public abstract boolean isGUIClosed();

    /**
     * Returns the component that is being used for this service
     *
     * @return the client component
     */
    public abstract Component getClientInstance();

    /**
     * Called if the analyzeFiles is cut off short for what ever reason
     */
    private void abortAnalyzeFiles()
    {
        // Subclasses receive an empty array, so an aborted analysis looks like an empty result.
        updateWithFileAnalysisServiceOutput(new Object[]{});
        testSetAndGetRefreshInProcess(false);
        try
        {
            restoreBeepStatusOnEnd();
        }
        catch (IllegalStateException ise)
        {
            ise.printStackTrace();
        }
    }

    /**
     * Requests depfun to analyze the given files. After the results have been found out
     * by MATLAB the updateWithFileAnalysisServiceOutput() method is called with them.
     *
     * @param affectedFiles set of files to be analyzed by depfun
     * @param postAnalysisRunnable run after the analysis has finished, can be null
     */
    private void analyzeFiles(Set<String> affectedFiles, final Runnable postAnalysisRunnable)
    {
        // If there are no files, nothing is sent to MATLAB and the bookkeeping from the start is
        // undone straight away.
        if (affectedFiles.isEmpty())
        {
            abortAnalyzeFiles();
            return;
        }

        //filter out the ones that don't exist to protect from broken links or removed files
        Set<String> filteredSet = new HashSet<>();
        for (String path : affectedFiles)
        {
            File file = new File(path);
            if (file.exists())
            {
                filteredSet.add(path);
            }
        }

        // Files that have vanished are dropped after the emptiness check, so this array can be
        // empty and still be submitted.
        String[] allRequestedFiles = filteredSet.toArray(new String[filteredSet.size()]);
        final StringBuffer fileAnalysisServiceOutput = new StringBuffer();
        // Set again here because doFileAnalysisService can be reached without run() having set it.
        testSetAndGetRefreshInProcess(true);
        MatlabFevalRequest<Object[]> request = createDependencyRequest(allRequestedFiles);
        if (null == request)
        {
            abortAnalyzeFiles();
            return;
        }
        FutureFevalResult<Object[]> result = MvmContext.get().getExecutor().submit(request);
        fResult = result;
        MvmSwingWorker<Object[]> worker = new MvmSwingWorker<Object[]>(result)
        {
            // done() runs on the event dispatch thread. Reading the result and notifying listeners
            // happen on a fresh thread so that get() and the listener callbacks do not block the
            // UI.
            protected void done()
            {
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // A cancelled result is skipped without calling
                            // updateWithFileAnalysisServiceOutput, but the finally block still
                            // restores state and runs the callback.
                            if (!result.isCancelled())
                            {
                                updateWithFileAnalysisServiceOutput(result.get());
                            }
                        }
                        catch (MvmExecutionException mee)
                        {
                            MvmException mvmE = mee.getMvmCause();
                            StackTraceElement[] stackTraceElements = mvmE.getStackTrace();
                            fileAnalysisServiceOutput.append(mvmE.getLocalizedMessage());
                            for (StackTraceElement e : stackTraceElements)
                            {
                                // Each MATLAB stack frame becomes a "matlab:" link that opens the
                                // file at that line. A frame with an empty class name has no
                                // "Class>" prefix.
                                fileAnalysisServiceOutput.append("\nError in <a href=\"matlab: opentoline('" + e.getFileName() + "'," + e.getLineNumber() + ",0)\">" + (e.getClassName().isEmpty() ? "" : e.getClassName() + ">") + e.getMethodName() + " at " + e.getLineNumber() + "</a>");
                            }
                            showError(mvmE.getLocalizedMessage());
                        }
                        catch (InterruptedException ie)
                        {
                            fileAnalysisServiceOutput.append(MessageFormat.format(BuiltInResources.getString("FileAnalysisService.error"), ie.getLocalizedMessage()));
                            showError(ie.getLocalizedMessage());
                        }
                        catch (CancellationException ce)
                        {
                            //do nothing
                        }
                        finally
                        {
                            // Clean-up order: clear the flag, tell listeners the analysis stopped,
                            // restore the beep status, then run the callback. Every outcome,
                            // including cancellation, goes through this block; a request replaced
                            // by a newer one leaves the flag to that one.
                            if (fResult == result)
                            {
                                testSetAndGetRefreshInProcess(false);
                            }
                            for (FileAnalysisServiceEventListener listener : fEventListeners)
                            {
                                listener.fileAnalysisServiceStopped();
                            }

                            try
                            {
                                restoreBeepStatusOnEnd();
                            }
                            catch (IllegalStateException ise)
                            {
                                ise.printStackTrace();
                            }

                            if (postAnalysisRunnable != null)
                            {
                                postAnalysisRunnable.run();
                            }

                        }
                    }

                    private void showError(String localizedMessage)
                    {
                        fErrorHandler.showMessage(JOptionPane.ERROR_MESSAGE, BuiltInResources.getString("error.action.title"), MessageFormat.format(BuiltInResources.getString("depfun.error"), localizedMessage), JOptionPane.DEFAULT_OPTION);
                    }
                }.start();
            }
        };
        // Listeners hear "started" only after the worker is built and before it runs. An aborted
        // analysis never sends "started" or "stopped".
        for (FileAnalysisServiceEventListener listener : fEventListeners)
        {
            listener.fileAnalysisServiceStarted();
        }
        worker.runWhenReady();
    }

    /**
     * Cancels the currently running file analysis service if it is running.
     */
    public void cancel()
    {
        if (fResult != null && !fResult.isDone())
        {
            fResult.cancel(true);
        }
    }

    /**
     * Updates this service with the output of the analysis
     *
     * @param obj analysis output
     */
    protected abstract void updateWithFileAnalysisServiceOutput(Object[] obj);

    /**
     * Creates the dependency request
     *
     * @param files the files to be dependency analyzed
     * @return the dependency analyzer request
     */
    protected abstract MatlabFevalRequest<Object[]> createDependencyRequest(String[] files);

    /**
     * Check if the object is MATLAB's empty value.
     *
     * @param o object
     * @return true if empty double array
     */
    protected static boolean isMatlabNull(Object o) {
        // An empty double[] is how an empty MATLAB value arrives from feval. A non-empty array or
        // any other type returns false.
        return (o instanceof double[] && (((double[]) o).length == 0));
    }

    /**
     * Marks the refresh as no longer in process.
     */
    public void dispose()
    {
        // Only clears the shared flag and wakes waiters. A request that is still running is not
        // cancelled.
        testSetAndGetRefreshInProcess(false);
    }

    /**
     * Set or change the status of the file analysis service. Returns the previous state of the file
     * analysis service no matter what.
     *
     * @param running new state of file analysis service
     * @return old state of file analysis service
     */
    private static synchronized boolean testSetAndGetRefreshInProcess(boolean running)
    {
        boolean ans = sFileAnalysisServiceRefreshIsActive;
        sFileAnalysisServiceRefreshIsActive = running;
        if (! running) {
            // The notification is posted to the event dispatch thread, so a waiter wakes only
            // after events already queued there have run.
            MJUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    synchronized (sFileAnalysisServiceFinishedObject)
                    {
                        sFileAnalysisServiceFinishedObject.notifyAll();
                    }
                }
            });
        }
        return ans;
    }

    /**
     * Send files to the registered consumers
     *
     * @param files files to send
     */
    @Override
    public void provideFilesToConsumers(Collection<File> files)
    {
        // Send to each consumer
        for(FileConsumer consumer : fFileConsumers) {
            consumer.consumeFiles(files);
        }
    }
}
