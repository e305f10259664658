package com.mathworks.deployment.services;

import com.mathworks.mvm.MvmFactory;
import com.mathworks.mvm.exec.FutureFevalResult;
import com.mathworks.mvm.exec.MatlabExecutor;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.util.ParameterRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * For executing different types of MATLAB requests in a consistent way within a plugin.
 *
 */
public class MatlabRequestService
{

    /**
     * A single daemon thread, so response consumers run one after another in submission order and
     * never keep the JVM alive.
     */
    private static ExecutorService sAsyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory()
    {
        @Override
        public Thread newThread(@NotNull Runnable runnable)
        {
            final Thread newThread = new Thread(runnable);
            newThread.setName(String.format("MatlabRequestService worker [%d]", newThread.getId()));
            newThread.setDaemon(true);
            return newThread;
        }
    });

    private MatlabRequestService()
    {
    }

    /**
     * For running asynchronous requests to MATLAB
     *
     * @param request          request to make
     * @param responseConsumer block of code to be run on consuming the result. Can be null.
     * @param <T>              return type of the request
     * @return true on successful submission of the request to the executor; false otherwise
     * @throws NullPointerException if request is null
     */
    public static <T> boolean doRequestAsync(@NotNull final MatlabFevalRequest<T> request,
                                             @Nullable final ParameterRunnable<FutureFevalResult<T>> responseConsumer)
            throws NullPointerException
    {
        // Failing to submit is reported as false, not thrown. The consumer is never called in that
        // case.
        final FutureFevalResult<T> result = submitRequest(request);
        if (null == result)
        {
            return false;
        }
        if (null != responseConsumer)
        {
            // Only the wait for completion and the consumer move to the worker thread. The
            // submission itself happens on the caller's thread.
            sAsyncExecutor.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    processResult(result, responseConsumer);
                }
            });
        }
        return true;
    }

    /**
     * For running synchronous requests to MATLAB
     *
     * @param request          request to make
     * @param responseConsumer block of code to be run on consuming the result. Can be null.
     * @param <T>              return type of the request
     * @return true on successful submission of the request to the executor; false otherwise
     * @throws NullPointerException  if request is null
     * @throws IllegalStateException if called from the event dispatch thread
     */
    public static <T> boolean doRequestSync(@NotNull MatlabFevalRequest<T> request,
                                            @Nullable ParameterRunnable<FutureFevalResult<T>> responseConsumer)
            throws NullPointerException, IllegalStateException
    {
        // This method blocks until MATLAB finishes, so calling it on the event dispatch thread
        // would freeze the UI.
        if (SwingUtilities.isEventDispatchThread())
        {
            throw new IllegalStateException();
        }
        final FutureFevalResult<T> result = submitRequest(request);
        if (null == result)
        {
            return false;
        }
        processResult(result, responseConsumer);
        return true;
    }

    private static <T> FutureFevalResult<T> submitRequest(@NotNull MatlabFevalRequest<T> request)
    {
        final MatlabExecutor executor = MvmFactory.getCurrentMVM().getExecutor();
        FutureFevalResult<T> result;
        try
        {
            result = executor.submit(request);
        }
        catch (Exception e)
        {
            result = null;
        }
        return result;
    }

    private static <T> void processResult(@NotNull FutureFevalResult<T> result,
                                          @Nullable ParameterRunnable<FutureFevalResult<T>> responseConsumer)
    {
        try
        {
            result.waitForCompletion();
        }
        catch (InterruptedException e)
        {
            // Interrupted while waiting: the interrupt is kept and the unfinished result is not
            // handed to the consumer.
            Thread.currentThread().interrupt();
            return;
        }
        if (null != responseConsumer)
        {
            responseConsumer.run(result);
        }

    }
}
