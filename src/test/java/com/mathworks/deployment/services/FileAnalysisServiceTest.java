/*
 * Tests dependency analysis: FileAnalysisService collects the files of its analyzable filesets,
 * sends them to the engine in one feval request, and passes the answer to file consumers and event
 * listeners. Before each test a fake engine function, test.depfun, is registered with the
 * MvmContext executor. It records each requested file set in fRequests and answers with fFound, or
 * throws when fFound is null. Analysis turns the answer into files for the consumers plus a
 * completion event, and the listener added in analysis() records started, completed and stopped in
 * fEvents, which the tests read in order. After each test the suite waits up to five seconds for a
 * running analysis to finish.
 */
package com.mathworks.deployment.services;

import com.mathworks.deployment.TestProjects;
import com.mathworks.deployment.desktop.FileAnalysisServiceClient;
import com.mathworks.deployment.model.AnalyzableHybridFileset;
import com.mathworks.deployment.model.DefaultAnalyzableFileset;
import com.mathworks.deployment.model.DepfunEvent;
import com.mathworks.deployment.model.FileAnalysisServiceEventListener;
import com.mathworks.deployment.model.FileAnalysisServiceStrategy;
import com.mathworks.deployment.model.FileSetContainer;
import com.mathworks.deployment.model.HybridFileset;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.FutureFevalResult;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mvm.exec.MvmException;
import com.mathworks.project.impl.ProjectGUI;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.MessageHandler;
import com.mathworks.project.impl.model.Project;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class FileAnalysisServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Requests the engine received, and what it answers: the files it is told to find. */
    private final BlockingQueue<Set<String>> fRequests = new LinkedBlockingQueue<>();
    /**
     * Volatile because the test thread sets it while the engine function reads it; null makes the
     * engine throw.
     */
    private volatile List<String> fFound = new ArrayList<>();
    /**
     * Names of the analysis events in the order they arrived, such as "started", "completed 1" and
     * "stopped".
     */
    private final BlockingQueue<String> fEvents = new LinkedBlockingQueue<>();
    /**
     * Messages passed to the message handler; the engine-error test expects exactly one.
     */
    private final List<String> fErrors = new CopyOnWriteArrayList<>();

    /** The smallest plug-in analysis: the engine's answer is the list of files found. */
    class Analysis extends FileAnalysisService {
        Analysis(Configuration configuration) {
            super(configuration, new MessageHandler() {
                // Records each message shown through this overload and answers 0.
                public int showMessage(int type, String title, String message, int buttons) {
                    fErrors.add(message);
                    return 0;
                }

                public int showMessage(int type, String title, String message, Object[] options, Object initial) {
                    return 0;
                }
            });
        }

        public boolean isGUIClosed() {
            return false;
        }

        public Component getClientInstance() {
            return null;
        }

        /**
         * Any change to the analyzable files reruns the analysis straight away.
         */
        public void analyzableFilesChanged() {
            doFileAnalysisService();
        }

        protected MatlabFevalRequest<Object[]> createDependencyRequest(String[] files) {
            // Calls test.depfun for one output, with the file array as its single argument; the
            // cast to Object keeps the String array from being spread out as the varargs array.
            return new MatlabFevalRequest<>("test.depfun", 1, (Object) files);
        }

        protected void updateWithFileAnalysisServiceOutput(Object[] output) {
            // An aborted analysis hands over an empty output.
            List<File> files = new ArrayList<>();
            // The first element of a non-empty output is the String array returned by the fake
            // engine; an empty output gives the consumers no files.
            for (String path : output.length == 0 ? new String[0] : (String[]) output[0]) {
                files.add(new File(path));
            }
            provideFilesToConsumers(files);
            for (FileAnalysisServiceEventListener listener : getEventListeners()) {
                // The event carries the raw output, so its length appears in fEvents: "completed
                // 1" for an engine answer and "completed 0" for an empty one.
                listener.fileAnalysisServiceCompleted(new DepfunEvent(output));
            }
        }
    }

    @Before
    public void engine() {
        MvmContext.get().getExecutor().register("test.depfun", args -> {
            // Records the requested paths as a set, so the order in which files are sent does not
            // matter.
            fRequests.add(new HashSet<>(Arrays.asList((String[]) args[0])));
            if (fFound == null) {
                throw new MvmException("Analysis broke.");
            }
            return new Object[]{fFound.toArray(new String[0])};
        });
    }

    @After
    public void noAnalysisLeftRunning() throws Exception {
        // Checks every 20 ms, for at most five seconds, that the static running flag has cleared.
        long end = System.currentTimeMillis() + 5000;
        while (FileAnalysisService.isFileAnalysisServiceRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private Analysis analysis(Configuration config, HybridFileset consumer) {
        Analysis analysis = new Analysis(config);
        // The main fileset is analyzable with a listener that does nothing; resources are paired
        // with depfun, so the resources files are sent as well.
        analysis.addAnalyzableFileset(new DefaultAnalyzableFileset(e -> { }, config.getFileSet("fileset.main")));
        analysis.addAnalyzableFileset(new AnalyzableHybridFileset(config.getFileSet("fileset.resources"),
                config.getFileSet("fileset.depfun")));
        analysis.addFileConsumer(consumer);
        analysis.addFileAnalysisServiceEventListener(new FileAnalysisServiceEventListener() {
            public void fileAnalysisServiceCompleted(DepfunEvent evt) {
                fEvents.add("completed " + evt.getObjectData().length);
            }

            public void fileAnalysisServiceStopped() {
                fEvents.add("stopped");
            }

            public void fileAnalysisServiceStarted() {
                fEvents.add("started");
            }
        });
        return analysis;
    }

    /**
     * Skips events until "stopped" arrives and fails if no event comes within ten seconds.
     */
    private void awaitStopped() throws Exception {
        String event;
        do {
            event = fEvents.poll(10, TimeUnit.SECONDS);
            assertNotNull("analysis did not stop", event);
        } while (!event.equals("stopped"));
    }

    @Test
    public void analysisSendsAllAnalyzableFilesAndUpdatesTheConsumers() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        File main = tmp.newFile("main.m");
        File data = tmp.newFile("data.txt");
        File helper = tmp.newFile("helper.m");
        File util = tmp.newFile("util.m");
        config.getFileSet("fileset.main").add(Collections.singleton(main));
        config.getFileSet("fileset.resources").add(Collections.singleton(data));
        HybridFileset consumer = new HybridFileset(config.getFileSet("fileset.resources"), config.getFileSet("fileset.depfun"));
        Analysis analysis = analysis(config, consumer);

        fFound = Arrays.asList(helper.getAbsolutePath(), util.getAbsolutePath());
        analysis.doFileAnalysisService();
        // The request holds the main and resources files, which are the only non-empty analyzable
        // filesets.
        assertEquals(new HashSet<>(Arrays.asList(main.getAbsolutePath(), data.getAbsolutePath())),
                fRequests.poll(10, TimeUnit.SECONDS));
        assertEquals("started", fEvents.poll(10, TimeUnit.SECONDS));
        // "completed 1" because the output array has one element, the list of found files.
        assertEquals("completed 1", fEvents.poll(10, TimeUnit.SECONDS));
        awaitStopped();
        // The found files land in the depfun fileset.
        assertEquals(new HashSet<>(Arrays.asList(helper.getAbsoluteFile(), util.getAbsoluteFile())),
                config.getFileSet("fileset.depfun").getFiles());

        // Refresh runs it again; a file no longer found leaves the analysis fileset.
        fFound = Collections.singletonList(helper.getAbsolutePath());
        // run(config) is the refresh that sends the files again.
        analysis.run(config);
        assertNotNull(fRequests.poll(10, TimeUnit.SECONDS));
        awaitStopped();
        assertEquals(Collections.singleton(helper.getAbsoluteFile()), config.getFileSet("fileset.depfun").getFiles());
        // The consumer shows the resources file together with the one file still found.
        assertEquals(new HashSet<>(Arrays.asList(data.getAbsoluteFile(), helper.getAbsoluteFile())), consumer.getFiles());
        assertTrue(fErrors.isEmpty());
    }

    @Test
    public void engineErrorReachesTheMessageHandler() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        config.getFileSet("fileset.main").add(Collections.singleton(tmp.newFile("main.m")));
        Analysis analysis = analysis(config, new HybridFileset(config.getFileSet("fileset.depfun")));
        // A null answer makes the engine throw; the handler gets the failure text followed by the
        // engine's message, and the stopped event still arrives.
        fFound = null;
        analysis.doFileAnalysisService();
        awaitStopped();
        assertEquals(Collections.singletonList("The dependency analysis failed: Analysis broke."), fErrors);
        assertFalse(FileAnalysisService.isFileAnalysisServiceRunning());
    }

    @Test
    public void emptyFilesetsSendNothingAndAFilesetChangeReruns() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        final Analysis analysis = analysis(config, new HybridFileset(config.getFileSet("fileset.depfun")));
        // With empty filesets nothing reaches the engine, yet the analysis still completes with
        // empty output. No started or stopped event follows.
        analysis.doFileAnalysisService();
        Thread.sleep(300);
        assertTrue(fRequests.isEmpty());
        assertEquals("completed 0", fEvents.poll(10, TimeUnit.SECONDS));
        assertTrue(fEvents.isEmpty());

        // A strategy reruns the analysis when its fileset changes.
        FileSetContainer container = new FileSetContainer(config.getFileSet("fileset.main"), new FileAnalysisServiceStrategy(analysis) {
            public PropertyChangeListener createPropertyChangeListener() {
                return e -> getFileAnalysisService().doFileAnalysisService();
            }
        });
        File main = tmp.newFile("main.m");
        // Adding a file fires that listener, so a request with just the main file reaches the
        // engine.
        config.getFileSet("fileset.main").add(Collections.singleton(main));
        assertEquals(Collections.singleton(main.getAbsolutePath()), fRequests.poll(10, TimeUnit.SECONDS));
        awaitStopped();
        container.dispose();
    }

    @Test
    public void requestServiceHandsTheResultToItsCallback() throws Exception {
        // test.twice doubles its argument, so 4.0 must come back as 8.0.
        MvmContext.get().getExecutor().register("test.twice", args -> (Double) args[0] * 2);
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        assertTrue(MatlabRequestService.doRequestAsync(new MatlabFevalRequest<Double>("test.twice", 1, 4.0),
                (FutureFevalResult<Double> r) -> {
                    try {
                        results.add(r.get());
                    } catch (Exception e) {
                        results.add(e);
                    }
                }));
        assertEquals(8.0, results.poll(10, TimeUnit.SECONDS));
        // A sync request for an unregistered function still returns true; the exception's cause
        // carries the undefined-function text. The callback has already run when the call returns,
        // so the result is polled without waiting.
        assertTrue(MatlabRequestService.doRequestSync(new MatlabFevalRequest<Double>("test.unknown", 1),
                (FutureFevalResult<Double> r) -> {
                    try {
                        results.add(r.get());
                    } catch (Exception e) {
                        results.add(e.getCause().getMessage());
                    }
                }));
        assertEquals("Undefined function 'test.unknown'.", results.poll());
    }

    @Test
    public void projectIsMatchedByMainFileAndOpenedWithTheAnalysisRun() throws Exception {
        File app = tmp.newFile("app.mlapp");
        Project project = TestProjects.project(tmp.getRoot(), "app");
        // The main file is added and the project saved, so the lookup finds it in the file on
        // disk.
        new MainFilesetHandler().addMainFile(project.getConfiguration(), app.getPath());
        new SaveHandler().save(project);
        String prj = project.getFile().getPath();
        // The result is true only when the project file, the main file and the target all match; a
        // path that is not a project file gives false.
        assertTrue(AppDesignerDeployableProjectService.doesProjectContainMainFile(prj, app.getPath(),
                TestProjects.TARGET.getKey(), new MainFilesetHandler()));
        assertFalse(AppDesignerDeployableProjectService.doesProjectContainMainFile(prj, tmp.newFile("other.mlapp").getPath(),
                TestProjects.TARGET.getKey(), new MainFilesetHandler()));
        assertFalse(AppDesignerDeployableProjectService.doesProjectContainMainFile(prj, app.getPath(),
                "target.other", new MainFilesetHandler()));
        assertFalse(AppDesignerDeployableProjectService.doesProjectContainMainFile(app.getPath(), app.getPath(),
                TestProjects.TARGET.getKey(), new MainFilesetHandler()));

        final Analysis[] analysis = new Analysis[1];
        // The client builds a new Analysis for the GUI's current project whenever it is asked and
        // keeps it in the array.
        ProjectGUI.getInstance().setCurrentClient(new FileAnalysisServiceClient() {
            public FileAnalysisService getFileAnalysisService() {
                analysis[0] = analysis(ProjectGUI.getInstance().getCurrentProject().getConfiguration(),
                        new HybridFileset(ProjectGUI.getInstance().getCurrentProject().getConfiguration().getFileSet("fileset.depfun")));
                return analysis[0];
            }

            public void cancel() {
            }

            public Component getComponent() {
                return null;
            }
        });
        // Opening must make this project current and run an analysis that sends the app file.
        AppDesignerDeployableProjectService.openProjectInGUIandRunAnalysis(project.getFile().getAbsolutePath());
        assertEquals(Collections.singleton(app.getAbsolutePath()), fRequests.poll(10, TimeUnit.SECONDS));
        awaitStopped();
        assertEquals(project.getFile().getAbsoluteFile(), ProjectGUI.getInstance().getCurrentProject().getFile());
    }
}
