/*
 * Drives a packaging progress dialog through a small subclass and a scripted TestProcess, then
 * checks the visible result of each way a run can end. The open helper builds and shows the dialog
 * on the event thread before it starts the process. Each test then ends or cancels the process and
 * polls with waitFor until the UI shows the expected state. The tests read the log the run writes
 * and the folder list in SystemCommands.OPENED. The last two tests check, without a running
 * dialog, the error handlers for an unwritable log and the messages of BuildProcessMonitor.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.DeploymentResourceUtils;
import com.mathworks.deployment.TestProcess;
import com.mathworks.deployment.TestProjects;
import com.mathworks.deployment.services.BuildProcessMonitor;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.api.DeploymentProcess;
import com.mathworks.project.api.SubProcessType;
import com.mathworks.project.impl.logui.HTMLLogDisplay;
import com.mathworks.project.impl.logui.LogFileErrorHandler;
import com.mathworks.project.impl.logui.LogProcess;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.MessageHandler;
import com.mathworks.project.impl.util.SystemCommands;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class PackageDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The smallest plug-in dialog: one packaging step, its log beside the project file. */
    static class Dialog extends AbstractPackageDialog {
        /**
         * Records each step type passed to initializeProcess, in call order; the tests poll it to
         * learn that the process has begun.
         */
        final List<SubProcessType> fSteps = new ArrayList<>();
        /**
         * Assigned only in createProcessPanel, and dereferenced by initializeProcess and both
         * update methods, so those calls depend on the panel having been created.
         */
        ProcessStepPanel fStep;

        Dialog(DeploymentProcess process) {
            super(process);
        }

        /**
         * Puts the log beside the project file, which the tests create in the temporary root; the
         * third test makes a directory with this name so the log cannot be written.
         */
        protected File getPackagingLogLocation(Configuration configuration) {
            return new File(configuration.getFile().getParentFile(), "package.log");
        }

        protected LogProcess getLogSource() {
            return new LogProcess();
        }

        protected MJPanel createProcessPanel() {
            fStep = new ProcessStepPanel(DeploymentResourceUtils.PACKAGE_ACTIVE_ICON,
                    DeploymentResourceUtils.PACKAGE_INACTIVE_ICON, "Packaging");
            MJPanel panel = new MJPanel();
            panel.add(fStep);
            return panel;
        }

        protected String getPreference() {
            return "testOpenOutputFolder";
        }

        protected HTMLLogDisplay getLogFileDisplay(File logFile, LogFileErrorHandler handler, Configuration configuration)
                throws IOException {
            return new HTMLLogDisplay(logFile, handler);
        }

        protected boolean continueAfterPrepackageException() {
            return false;
        }

        /**
         * Whatever the step type, the single panel step is set active.
         */
        protected void initializeProcess(SubProcessType type) {
            fSteps.add(type);
            fStep.setActive();
        }

        protected void updateProcessPanelForCompletion(boolean warning) {
            fStep.setComplete(warning);
        }

        protected void updateProcessPanelForFailure() {
            fStep.setFailed();
        }
    }

    /**
     * The one-element array lets the lambda hand the dialog back. The process starts only after
     * the dialog has been built and shown.
     */
    private Dialog open(TestProcess process) throws Exception {
        final Dialog[] dialog = new Dialog[1];
        edt(() -> {
            dialog[0] = new Dialog(process);
            dialog[0].setVisible(true);
        });
        process.start();
        return dialog[0];
    }


    @Test
    public void dialogFollowsAProcessToItsEnd() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        File output = tmp.newFolder("output");
        // This folder is the one later expected in SystemCommands.OPENED once packaging completes
        // on a desktop that supports opening it.
        config.setParamAsFile("param.output", output);
        TestProcess process = new TestProcess(config, Collections.singletonList(SubProcessType.USER_REQUESTED_PACKAGE),
                "Compiling", "Done");
        Dialog dialog = open(process);
        // The log location is writable here, so packaging may go ahead.
        assertTrue(dialog.OKToPackage());
        waitFor(() -> !dialog.fSteps.isEmpty());
        assertEquals(Collections.singletonList(SubProcessType.USER_REQUESTED_PACKAGE), dialog.fSteps);
        AbstractButton button = (AbstractButton) named(dialog, "progress.button.close");
        assertEquals("Cancel", button.getText());

        // Cleared just before the end, so the comparison below sees only what the completed run
        // opens.
        SystemCommands.OPENED.clear();
        process.end(false);
        // The close button reads Cancel while the process runs and switches to Close once it has
        // finished.
        waitFor(() -> "Close".equals(button.getText()));
        assertTrue(dialog.fStep.isComplete());
        String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "package.log").toPath()));
        // The log holds both output lines of the process plus the elapsed time line.
        assertTrue(log, log.contains("Compiling") && log.contains("Done") && log.contains("Elapsed packaging time was:"));
        // With desktop support the finished dialog offers a link and opens the output folder;
        // without it a plain completion label is shown.
        if (AbstractPackageDialog.isDesktopSupported()) {
            assertTrue(named(dialog, "package.dialog.hyperlink").isVisible());
            assertEquals(Collections.singletonList(output), SystemCommands.OPENED);
        } else {
            assertNotNull(find(dialog, MJLabel.class, l -> "Packaging complete.".equals(l.getText())));
        }
        edt(dialog::dispose);
    }

    @Test
    public void warningsFailuresAndCancelShowTheirStates() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        // A warning line in the output still ends as a completed step, but the dialog adds a
        // warning link.
        TestProcess warned = new TestProcess(config, Collections.singletonList(SubProcessType.BUILD_MISSING),
                "Warning: something is odd");
        Dialog dialog = open(warned);
        waitFor(() -> !dialog.fSteps.isEmpty());
        warned.end(false);
        waitFor(() -> named(dialog, "package.dialog.warning.hyperlink") != null);
        assertTrue(dialog.fStep.isComplete());
        edt(dialog::dispose);

        TestProcess failing = new TestProcess(config, Collections.singletonList(SubProcessType.USER_REQUESTED_PACKAGE));
        Dialog failed = open(failing);
        // Ending with true makes this run fail, which shows the failed label and an error link
        // pointing to the log.
        failing.end(true);
        waitFor(() -> named(failed, "process.failed.label") != null);
        JEditorPane error = (JEditorPane) named(failed, "package.dialog.hyperlink");
        assertTrue(error.isVisible());
        assertTrue(error.getText().contains("Packaging failed. See the log"));
        edt(failed::dispose);

        TestProcess running = new TestProcess(config, Collections.singletonList(SubProcessType.USER_REQUESTED_PACKAGE));
        Dialog canceled = open(running);
        // Clicking the close button while the process runs cancels it; the dialog then hides and
        // leaves its link visible.
        edt(() -> ((AbstractButton) named(canceled, "progress.button.close")).doClick());
        assertTrue(running.isCanceled());
        waitFor(() -> !canceled.isVisible() && named(canceled, "package.dialog.hyperlink").isVisible());
        edt(canceled::dispose);
    }

    @Test
    public void unwritableLogStopsPackagingAndErrorHandlersReport() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        // A directory where the log file should go makes the log unwritable, so OKToPackage
        // refuses.
        assertTrue(new File(tmp.getRoot(), "package.log").mkdir());
        final Dialog[] dialog = new Dialog[1];
        edt(() -> dialog[0] = new Dialog(new TestProcess(config, Collections.<SubProcessType>emptyList())));
        assertFalse(dialog[0].OKToPackage());

        final List<String> shown = new ArrayList<>();
        // The handler records title and message as one string; the 0 it returns is not used by
        // this test.
        new UILogFileErrorHandler(new MessageHandler() {
            public int showMessage(int type, String title, String message, int buttons) {
                shown.add(title + ": " + message);
                return 0;
            }

            public int showMessage(int type, String title, String message, Object[] options, Object initial) {
                return 0;
            }
        }).logFileError();
        assertEquals(Collections.singletonList("Log File Error: The packaging log file cannot be written."), shown);
        // System.err is swapped to capture the command-line handler's output and is restored in
        // finally even if logFileError throws.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed));
        try {
            new CommandLineLogErrorHandler().logFileError();
        } finally {
            System.setErr(err);
        }
        assertEquals("The packaging log file cannot be written.", printed.toString().trim());
    }

    @Test
    public void buildMonitorRecordsHowTheBuildEnded() {
        // Each of failed, canceled and finished replaces the previous outcome: hadError is true
        // after failed and false again after canceled.
        BuildProcessMonitor monitor = new BuildProcessMonitor();
        assertFalse(monitor.isBuildCompleted());
        monitor.failed();
        assertTrue(monitor.isBuildCompleted() && monitor.hadError());
        assertEquals("Build failed", monitor.getBuildMessage());
        monitor.canceled();
        assertFalse(monitor.hadError());
        assertEquals("Build canceled", monitor.getBuildMessage());
        monitor.finished();
        assertEquals("Build finished", monitor.getBuildMessage());
    }
}
