/*
 * Drives the package-and-preview dialog through a PackageAndPreviewManager built on a test
 * factory. It checks the preview texts, status links, buttons and close-on-finish preference
 * against runs the test ends itself. The factory counts the controllers it makes and keeps the
 * latest dialog in fDialog, which the text and shows helpers search by component name. The
 * fLogUnwritable and fErrorInLog flags are read by the factory's log service, so a test sets them
 * before create or before ending the process. A run ends through end on the TestProcess, where
 * true marks a failure. After each test every open window is disposed on the event thread.
 */
package com.mathworks.deployment.model;

import com.mathworks.deployment.TestProcess;
import com.mathworks.deployment.TestProjects;
import com.mathworks.deployment.desktop.PackageAndPreviewDialog;
import com.mathworks.project.api.DeploymentProcess;
import com.mathworks.project.api.ReadableConfiguration;
import com.mathworks.project.api.SubProcessType;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.services.Prefs;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class PackageAndPreviewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Preference key that the factory's close-on-finish preference reads and writes; the
     * close-on-finish test sets it to false before it starts.
     */
    private static final String CLOSE_PREF = "testCloseOnFinished";
    /**
     * Counts the controllers the factory has built; a second create while a dialog is open must
     * leave it at one.
     */
    private int fCreated;
    /**
     * When set, the log service's start throws IOException, which makes the log count as
     * unwritable.
     */
    private boolean fLogUnwritable;
    /**
     * Returned by the log service as isErrorInLog; setting it before a clean end turns the run
     * into one with warnings.
     */
    private boolean fErrorInLog;
    /**
     * The dialog from the most recent factory call; each create replaces it.
     */
    private PackageAndPreviewDialog fDialog;

    /** The plug-in's packaging data. */
    static class Data implements PackagingData {
        private final String fAuthor;
        private final String fSummary;

        Data(String author, String summary) {
            fAuthor = author;
            fSummary = summary;
        }

        public String getAuthorName() {
            return fAuthor;
        }

        public String getVersion() {
            return "2.1";
        }

        public String getSummary() {
            return fSummary;
        }

        public String getAppName() {
            return "Viewer";
        }

        /**
         * A new 10 by 5 RGB image on each call gives the dialog something to preview.
         */
        public Image getPreviewImage() {
            return new BufferedImage(10, 5, BufferedImage.TYPE_INT_RGB);
        }

        /**
         * A null author or summary makes the matching has-method false, which the placeholder test
         * uses to get the "No author" and "No summary" texts.
         */
        public boolean hasAuthorName() {
            return fAuthor != null;
        }

        public boolean hasVersion() {
            return true;
        }

        public boolean hasSummary() {
            return fSummary != null;
        }

        public boolean hasAppName() {
            return true;
        }
    }

    /** The plug-in's factory, with its log service, opener and close-on-finish preference. */
    private final PackageAndPreviewControllerFactory fFactory = new PackageAndPreviewControllerFactory() {
        // Builds a new dialog and ties it to the process through a controller. The controller gets
        // an opener that does nothing, a log service driven by the test flags, a preference kept
        // in Prefs under CLOSE_PREF, and a log-unwritable service for the configuration.
        public PackageAndPreviewController create(PackagingData data, DeploymentProcess process,
                                                  ReadableConfiguration configuration, Runnable disposeCallback) {
            fCreated++;
            fDialog = new PackageAndPreviewDialog(data, null, true);
            PackagingOpener opener = new PackagingOpener() {
                public boolean isDesktopSupported() {
                    return true;
                }

                public void openLog() {
                }

                public boolean openOutputFolder() {
                    return true;
                }
            };
            LogService log = new LogService() {
                public void start() throws IOException {
                    // Throwing here is what sends the unwritable test to the log-unwritable
                    // service's question instead of showing the preview.
                    if (fLogUnwritable) {
                        throw new IOException("read-only");
                    }
                }

                public boolean isErrorInLog() {
                    return fErrorInLog;
                }

                public boolean logFileExists() {
                    return true;
                }
            };
            CloseOnFinishedPreference preference = new CloseOnFinishedPreference() {
                public void setSelected(boolean selected) {
                    Prefs.setBooleanPref(CLOSE_PREF, selected);
                }

                public boolean isSelected() {
                    return Prefs.getBooleanPref(CLOSE_PREF);
                }
            };
            return new PackageAndPreviewController(fDialog, process, disposeCallback,
                    new OutsideDeploytoolLogUnwritableService(configuration), preference,
                    new PackageStatusController(fDialog.getPackageStatusPanel(), opener), log);
        }
    };

    /**
     * Disposes every window still open, so a dialog from one test cannot be found by the next.
     */
    @After
    public void closeDialogs() throws Exception {
        edt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Reads the text of a named component that is either a JLabel or a JTextArea; any other type
     * fails the cast.
     */
    private String text(String name) {
        java.awt.Component c = named(fDialog, name);
        return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextArea) c).getText();
    }

    private boolean shows(String name) {
        return named(fDialog, name).isVisible();
    }


    @Test
    public void oneDialogPreviewsTheAppAndFollowsTheRun() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        List<SubProcessType> steps = Arrays.asList(SubProcessType.BUILD_MISSING, SubProcessType.DOWNLOAD_MCRINSTALLER,
                SubProcessType.USER_REQUESTED_PACKAGE);
        TestProcess process = new TestProcess(config, steps);
        PackageAndPreviewManager manager = new PackageAndPreviewManager(fFactory);
        edt(() -> manager.create(new Data("Ann", "Views things"), process, config));
        // A second create while the first dialog is open reuses that dialog, so the factory must
        // have run only once.
        edt(() -> manager.create(new Data("Ann", "Views things"), new TestProcess(config, steps), config));
        assertEquals(1, fCreated);
        assertTrue(fDialog.isShowing());
        assertEquals("Viewer", text("package.preview.dialog.appname"));
        assertEquals("Version 2.1", text("package.preview.dialog.version"));
        assertEquals("by Ann", text("package.preview.dialog.author"));
        assertEquals("Views things", text("package.preview.dialog.summary"));

        // Waits for the status panel to show a label reading "Packaging...", the sign that the run
        // was reported as started.
        waitFor(() -> find(fDialog.getPackageStatusPanel(), JLabel.class, l -> "Packaging...".equals(l.getText())) != null);
        // A clean end shows the output-folder link, keeps the log link hidden and relabels the
        // cancel button as Close.
        process.end(false);
        waitFor(() -> shows("package.status.panel.artifact.hyperlink"));
        assertFalse(shows("package.status.panel.log.hyperlink"));
        assertEquals("Close", ((AbstractButton) named(fDialog, "package.preview.dialog.cancel")).getText());

        // Clicking Close disposes the dialog, and the manager then reports that no dialog is open.
        edt(() -> ((AbstractButton) named(fDialog, "package.preview.dialog.cancel")).doClick());
        assertFalse(manager.isDialogOpen());
        assertFalse(fDialog.isDisplayable());
    }

    @Test
    public void placeholdersWarningsAndErrorsShowTheirStates() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        PackageAndPreviewManager manager = new PackageAndPreviewManager(fFactory);
        TestProcess warned = new TestProcess(config, Arrays.asList(SubProcessType.WORKFLOW_STEP));
        // Null author and summary must show the placeholder texts instead of empty labels.
        edt(() -> manager.create(new Data(null, null), warned, config));
        assertEquals("No author", text("package.preview.dialog.author"));
        assertEquals("No summary", text("package.preview.dialog.summary"));
        // With an error in the log, a run that does not fail counts as warned: both links show,
        // and the artifact link offers the partial output folder.
        fErrorInLog = true;
        warned.end(false);
        waitFor(() -> shows("package.status.panel.log.hyperlink") && shows("package.status.panel.artifact.hyperlink"));
        assertEquals("Open partial output folder", text("package.status.panel.artifact.hyperlink"));
        edt(() -> ((AbstractButton) named(fDialog, "package.preview.dialog.cancel")).doClick());

        TestProcess failing = new TestProcess(config, Arrays.asList(SubProcessType.USER_REQUESTED_BUILD));
        edt(() -> manager.create(new Data("Ann", "s"), failing, config));
        // A failed run shows the log link with the failure text and hides the artifact link.
        failing.end(true);
        waitFor(() -> shows("package.status.panel.log.hyperlink"));
        assertEquals("Packaging failed. See the log", text("package.status.panel.log.hyperlink"));
        assertFalse(shows("package.status.panel.artifact.hyperlink"));
        // Closing the window directly must also clear the manager once the queued window events
        // have run through flush.
        edt(() -> fDialog.dispose());
        flush();
        assertFalse(manager.isDialogOpen());
    }

    @Test
    public void editCancelAndClosingTheWindowCancelTheProcess() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        PackageAndPreviewManager manager = new PackageAndPreviewManager(fFactory);
        // Each of the three ways to leave a running dialog (the edit button, the cancel button or
        // disposing the window) must cancel the process and clear the manager.
        for (String how : new String[]{"package.preview.dialog.edit", "package.preview.dialog.cancel", "window"}) {
            TestProcess process = new TestProcess(config, Arrays.asList(SubProcessType.USER_REQUESTED_PACKAGE));
            edt(() -> manager.create(new Data("Ann", "s"), process, config));
            edt(() -> {
                if (how.equals("window")) {
                    fDialog.dispose();
                } else {
                    ((AbstractButton) named(fDialog, how)).doClick();
                }
            });
            // Lets the window events queued by the click or dispose run before the checks.
            flush();
            assertTrue(how, process.isCanceled());
            assertFalse(how, manager.isDialogOpen());
        }
    }

    @Test
    public void closeOnFinishIsStoredAndClosesAfterACleanRun() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        // Starts from false, so that clicking the checkbox switches the stored value on and the
        // change can be seen.
        Prefs.setBooleanPref(CLOSE_PREF, false);
        PackageAndPreviewManager manager = new PackageAndPreviewManager(fFactory);
        TestProcess process = new TestProcess(config, Arrays.asList(SubProcessType.USER_REQUESTED_PACKAGE));
        edt(() -> manager.create(new Data("Ann", "s"), process, config));
        edt(() -> ((AbstractButton) named(fDialog, "package.preview.dialog.close.checkbox")).doClick());
        assertTrue(Prefs.getBooleanPref(CLOSE_PREF));
        // With the preference on, a clean end closes the dialog without any click and without
        // cancelling the process.
        process.end(false);
        waitFor(() -> !manager.isDialogOpen());
        assertFalse(fDialog.isDisplayable());
        assertFalse(process.isCanceled());
    }

    @Test
    public void unwritableLogAsksTheServiceAndShowsNoDialog() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        PackageAndPreviewManager manager = new PackageAndPreviewManager(fFactory);
        fLogUnwritable = true;
        TestProcess process = new TestProcess(config, Arrays.asList(SubProcessType.USER_REQUESTED_PACKAGE));
        // The answer for the next message dialog is set up before create, because create itself
        // asks the question; pressing Cancel gives up on packaging.
        CompletableFuture<String> asked = answerNextDialog(press("Cancel"));
        edt(() -> manager.create(new Data("Ann", "s"), process, config));
        // The question text is returned as the result; the preview dialog is never shown and the
        // process is cancelled.
        assertEquals("The log file cannot be written. Save the project to a folder you can write to.", await(asked));
        assertFalse(manager.isDialogOpen());
        assertFalse(fDialog.isShowing());
        assertTrue(process.isCanceled());
    }
}
