/*
 * Shows a non-modal progress dialog while a deployment process packages a project, and reports
 * success, warnings or failure when it ends. Subclasses supply the log location, the log display,
 * the step panel and the reactions to each outcome. While the dialog is built, it binds the log to
 * the process and registers a monitor. The monitor's callbacks flow into finished(), which
 * marshals to the event thread and renders the final state once. The monitor also records warnings
 * and errors in a shared flag that decides how completion is shown.
 */
package com.mathworks.deployment.desktop;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.deployment.util.TimeUtils;
import com.mathworks.fl.i18n.XMLMessageSystem;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJCheckBox;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.mwswing.WindowUtils;
import com.mathworks.project.api.DeploymentProcess;
import com.mathworks.project.api.DeploymentProcessMonitor;
import com.mathworks.project.api.SubProcessType;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.logui.HTMLLogDisplay;
import com.mathworks.project.impl.logui.LogFileErrorHandler;
import com.mathworks.project.impl.logui.LogMessage;
import com.mathworks.project.impl.logui.LogMessageType;
import com.mathworks.project.impl.logui.LogProcess;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.util.SystemCommands;
import com.mathworks.services.Prefs;
import com.mathworks.widgets.BusyAffordance;
import com.mathworks.widgets.HyperlinkTextLabel;
import com.mathworks.widgets.HyperlinkTextLabel.HyperlinkHandler;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractPackageDialog extends MJDialog {
    /**
     * True only when the platform desktop supports both BROWSE and OPEN; without both, the
     * output-folder checkbox and the artifact link are never shown.
     */
    private static final boolean sIsDesktopSupported = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
    /**
     * Localized warning prefix, looked up once; command output that contains it marks the run as
     * having warnings.
     */
    private static final String sLocalizedWarningPrefix = XMLMessageSystem.getBundle("MATLAB:matrix").getString("warning_message_prefix");

    private final DeploymentProcess fProcess;
    private final File fLogFile;
    private final File fOutputFolder;
    private final Configuration fConfiguration;
    private final ToolstripProjectClient fClient;
    private final boolean fDoPackage;
    /**
     * Set once, on the event thread, at the end of the first finished() call; later finish calls
     * and window closes check it.
     */
    private boolean fFinished;
    /**
     * Set by the monitor for warning lines in output or for error text, and never reset;
     * completion rendering reads it to pick the warning path.
     */
    private boolean fWasThereAnError;

    private HyperlinkTextLabel fArtifactHyperlink;
    private HyperlinkTextLabel fErrorHyperlink;
    private HyperlinkHandler fHyperlinkHandler;
    private HTMLLogDisplay fLogFileDisplay;
    private MJButton fCancelButton;
    private MJCheckBox fCheckBox;
    private LogProcess fLogSource;
    private MJLabel fStatusLabel;
    private MJPanel fStatusPanel;

    /**
     * Runs createContent, and with it several abstract methods, while the superclass constructor
     * is still running, so subclass fields set in the subclass constructor are not yet assigned
     * when those methods run.
     */
    public AbstractPackageDialog(@Nullable ToolstripProjectClient client, DeploymentProcess process) {
        super(client == null ? null : (Frame)SwingUtilities.windowForComponent(client.getComponent()), BuiltInResources.getString("progress.package.title"), false);

        fClient = client;
        fProcess = process;
        fConfiguration = (Configuration)fProcess.getConfiguration();
        fLogFile = getPackagingLogLocation(fConfiguration);

        // The packaging output goes to the param.output folder when the configuration defines it,
        // otherwise to the configuration's own file location.
        if (fConfiguration.getParamKeys().contains("param.output")) {
            fOutputFolder = fConfiguration.getParamAsFile("param.output");
        } else {
            fOutputFolder = fConfiguration.getFile();
        }

        // A null panel means the log could not be opened and the subclass declined to continue;
        // the dialog stays hidden and OKToPackage reports false.
        final MJPanel panel = this.createContent();
        if (panel != null) {
            setup(panel);
            fDoPackage = true;
        } else {
            setVisible(false);
            fDoPackage = false;
        }
    }

    public AbstractPackageDialog(DeploymentProcess process) {
        this(null, process);
    }

    public static boolean isDesktopSupported() {
        return sIsDesktopSupported;
    }

    protected ToolstripProjectClient getClient() {
        return fClient;
    }

    /**
     * Callers should check this before starting packaging, because a false value means no content
     * or monitor was set up.
     */
    public boolean OKToPackage() {
        return fDoPackage;
    }

    protected abstract File getPackagingLogLocation(Configuration configuration);

    /**
     * Only called after createContent succeeds, so fCancelButton exists for the deferred focus
     * request in finishInitializing.
     */
    public void setup(MJPanel panel) {
        setName("progress.dialog");
        add(panel);
        finishInitializing();

        // Closing the window cancels a still-running process; after completion, closing only hides
        // the dialog.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent argEvent) {
                if( !isFinished() ) {
                    fProcess.cancel();
                }
            }
        });
        WindowUtils.centerWindowOnParent(this);

        // Packs after centering, so the final size comes from the components' preferred sizes
        // rather than the earlier setSize.
        pack();
        setResizable(false);
    }

    protected abstract LogProcess getLogSource();

    protected abstract MJPanel createProcessPanel();

    protected abstract String getPreference();

    private MJPanel createBottomPanel() {
        fCheckBox = new MJCheckBox(BuiltInResources.getString("details.build.checkbox"));
        fCheckBox.setName("output.dir.checkbox");
        // With no stored preference the box starts checked; once the user toggles it, the stored
        // boolean wins on later runs.
        fCheckBox.setSelected(Prefs.getPref(this.getPreference()) == null || Prefs.getBooleanPref(this.getPreference()));
        fCheckBox.setOpaque(false);
        fCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Prefs.setBooleanPref(getPreference(), fCheckBox.isSelected());
            }
        });

        // The artifact link stays hidden until a completed run adds it to the status panel.
        fArtifactHyperlink = new HyperlinkTextLabel(BuiltInResources.getString("details.build.hyperlink"), new HyperlinkHandler() {
            public void processHyperlink(String s) {
                openFileBrowser();
            }
        });
        fArtifactHyperlink.setHyperlinkColor(new Color(93, 134, 178));
        fArtifactHyperlink.setFontColor(new Color(93, 134, 178));
        fArtifactHyperlink.getComponent().setVisible(false);
        fArtifactHyperlink.getComponent().setBorder(BorderFactory.createEmptyBorder());
        fArtifactHyperlink.getComponent().setName("package.dialog.hyperlink");

        // Shared by the error link and the warning link; it asks MATLAB to open the log file
        // through an asynchronous feval with no outputs, so the click never blocks the event
        // thread.
        fHyperlinkHandler = new HyperlinkHandler() {
            public void processHyperlink(String s) {
                MatlabFevalRequest request = new MatlabFevalRequest("open", 0, new Object[]{fLogFile.getAbsolutePath()});
                MvmContext.get().getExecutor().submit(request);
            }
        };
        fErrorHyperlink = new HyperlinkTextLabel(BuiltInResources.getString("details.error.hyperlink"), fHyperlinkHandler);
        fErrorHyperlink.setHyperlinkColor(new Color(93, 134, 178));
        fErrorHyperlink.getComponent().setVisible(false);
        fErrorHyperlink.getComponent().setBorder(BorderFactory.createEmptyBorder());
        fErrorHyperlink.getComponent().setName("package.dialog.hyperlink");

        fCancelButton = new MJButton(BuiltInResources.getString("button.cancel"));
        fCancelButton.setName("progress.button.close");
        // This listener stays attached after finishing, when the button reads Close, so closing
        // also calls cancel on the ended process before hiding.
        fCancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent argEvent) {
                fProcess.cancel();
                setVisible(false);
            }
        });

        // Column 2 holds the checkbox and column 4 the button, both in row 2; the checkbox is left
        // out entirely when the desktop cannot browse.
        final MJPanel bottomPanel = new MJPanel(new FormLayout("8dlu:none, left:d:grow, 5dlu:none, fill:d:none, 8dlu:none", "4dlu:grow, center:d:none, 10dlu:none"));
        final CellConstraints cc = new CellConstraints();
        if (sIsDesktopSupported) {
            bottomPanel.add(fCheckBox, cc.xy(2, 2));
        }
        bottomPanel.add(fCancelButton, cc.xy(4, 2));
        bottomPanel.setOpaque(false);

        return bottomPanel;
    }

    /**
     * Hides on the event thread, then runs the failure rendering through finished(true); the
     * fFinished guard keeps this from repeating a result already shown.
     */
    private void setInvisibleAndFinish() {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                setVisible(false);
            }
        });
        finished(true);
    }

    private MJPanel createContent() {
        final MJPanel packagePanel = new MJPanel();
        setBackground(new Color(248, 248, 246));
        packagePanel.setOpaque(true);
        // The log source must get the process before binding the display, so log output from this
        // process reaches the display.
        fLogSource = this.getLogSource();
        fLogSource.setProcess(fProcess);
        try {
            fLogFileDisplay = this.getLogFileDisplay(fLogFile, this.createLogFileErrorHandler(), fConfiguration);
            fLogSource.bind(fLogFileDisplay);
        } catch (IOException exc) {
            // On an IOException fLogFileDisplay stays null, and every later use checks for that;
            // the subclass decides whether packaging may go on without a log.
            if (!continueAfterPrepackageException()) {
                return null;
            }
        }
        final MJPanel processPanel = this.createProcessPanel();
        final MJPanel buttonPanel = this.createBottomPanel();
        // Rows 2, 3 and 4 hold the process panel, the status line and the buttons, each spanning
        // columns 2 to 4.
        packagePanel.setLayout(new FormLayout("4dlu:none, fill:d:grow, center:d:grow, fill:d:grow, 4dlu:none", "4dlu:none, fill:d:none, fill:d:none, fill:d:none, 8dlu:none"));
        fStatusLabel = new MJLabel();
        fStatusPanel = new MJPanel(new FlowLayout());
        fStatusPanel.add(fStatusLabel);
        final CellConstraints cc = new CellConstraints();
        packagePanel.add(processPanel, cc.xyw(2, 2, 3));
        packagePanel.add(fStatusPanel, cc.xyw(2, 3, 3));
        packagePanel.add(buttonPanel, cc.xyw(2, 4, 3));

        // The start time is captured when this monitor is created during dialog construction, so
        // the elapsed time includes any wait before the process runs.
        fProcess.addMonitor(new DeploymentProcessMonitor() {
            private final long startingTime = System.currentTimeMillis();

            public void subProcessStarted(SubProcessType subProcessType) {
                initializeProcess(subProcessType);
            }

            public void commandStarted(String s) {
            }

            public void commandOutput(String s) {
                // Only the first warning line matters; once the flag is set, later output is not
                // scanned.
                if (!fWasThereAnError && s.contains(sLocalizedWarningPrefix)) {
                    fWasThereAnError = true;
                }
            }

            public void commandError(String s) {
                // A null message counts as an error, an empty one is ignored, and any other
                // message counts unless it contains the success phrase; for example "" leaves the
                // flag alone, while "file not found" sets it.
                if (s == null || (!s.isEmpty() && !s.contains("operation completed successfully"))) {
                    fWasThereAnError = true;
                }
            }

            public void finished() {
                long elapsedMilliseconds = System.currentTimeMillis()- startingTime;
                // The log display is missing when packaging continued after a failure to open the log
                if (fLogFileDisplay != null) {
                    fLogFileDisplay.write(new LogMessage("Elapsed packaging time was: " + TimeUtils.millisecondsToDisplayableMinutesAndSeconds(elapsedMilliseconds) + ".", LogMessageType.OUTPUT, new String[0]));
                }
                // A normal finish goes to the completed branch, and failed and canceled go to the
                // failure branch; whichever reaches the event thread first wins.
                AbstractPackageDialog.this.finished(false);
            }

            public void failed() {
                AbstractPackageDialog.this.finished(true);
            }

            public void canceled() {
                setInvisibleAndFinish();
            }
        });
        return packagePanel;
    }

    protected abstract HTMLLogDisplay getLogFileDisplay(File logFile, LogFileErrorHandler handler, Configuration configuration) throws IOException;

    @NotNull
    protected LogFileErrorHandler createLogFileErrorHandler() {
        final LogFileErrorHandler handler;
        if (fClient != null) {
            handler = new UILogFileErrorHandler(fClient.getMessageHandler());
        } else {
            handler = new CommandLineLogErrorHandler();
        }

        return handler;
    }

    protected abstract boolean continueAfterPrepackageException();

    protected abstract void initializeProcess(SubProcessType subProcessType);

    protected abstract void updateProcessPanelForCompletion(boolean aPackagingWarningOccurred);

    protected abstract void updateProcessPanelForFailure();

    /**
     * Closes the log before updating the UI, so the elapsed-time line written in the monitor's
     * finished callback is already in the log when the user opens it.
     */
    private void doFinishedActions(boolean completed) {
        if (fLogFileDisplay != null) {
            fLogFileDisplay.close();
        }

        if (completed) {
            updateProcessPanelForCompletion(fWasThereAnError);
            // Clearing the panel removes the running status label, so only the completion links or
            // label remain.
            fStatusPanel.removeAll();
            // When there are warnings, the status line gets a warning link that opens the log, and
            // the artifact link uses the partial-build wording.
            if (fWasThereAnError) {
               HyperlinkTextLabel warningHyperlink = new HyperlinkTextLabel(BuiltInResources.getString("details.warning.hyperlink"), fHyperlinkHandler);
               warningHyperlink.setHyperlinkColor(new Color(93, 134, 178));
               warningHyperlink.setFontColor(new Color(93, 134, 178));

               warningHyperlink.getComponent().setBorder(BorderFactory.createEmptyBorder());
               warningHyperlink.getComponent().setName("package.dialog.warning.hyperlink");
               warningHyperlink.getComponent().setVisible(true);

               fStatusPanel.add(warningHyperlink.getComponent());
               fArtifactHyperlink.setText(BuiltInResources.getString("details.build.hyperlink.partial"));
           } else {
                fArtifactHyperlink.setText(BuiltInResources.getString("details.build.hyperlink"));
            }

            if (sIsDesktopSupported) {
                fStatusPanel.add(fArtifactHyperlink.getComponent());
                fArtifactHyperlink.getComponent().setVisible(true);
                // The output folder opens automatically only when the checkbox is selected and the
                // desktop supports it.
                if (fCheckBox.isSelected()) {
                    openFileBrowser();
                }
            } else {
                MJLabel statusLabel = new MJLabel(BuiltInResources.getString("details.build.complete"));
                fStatusPanel.add(statusLabel);
            }
        } else {
            // The error link wording depends on whether the log file was written, since the link
            // opens that file.
            if (fLogFile.exists()) {
                fErrorHyperlink.setText(BuiltInResources.getString("details.error.hyperlink"));
            } else {
                fErrorHyperlink.setText(BuiltInResources.getString("details.error.hyperlink.partial"));
            }
            // In the failure path the panel is not cleared, so the hidden status label stays and
            // the error link is appended after it.
            fStatusLabel.setVisible(false);
            fStatusPanel.add(fErrorHyperlink.getComponent());
            fErrorHyperlink.getComponent().setVisible(true);
            updateProcessPanelForFailure();
        }

        // The link text and components changed, so packing resizes the non-resizable dialog to fit
        // them.
        this.pack();
    }

    protected void openFileBrowser() {
        try {
            SystemCommands.openFileBrowser(fOutputFolder, true);
        } catch (IOException ioExc) {
            // Failure to open the folder is reported in a modal error box over this dialog rather
            // than thrown to the caller.
            JOptionPane.showMessageDialog(this, BuiltInResources.getString("error.open.browser"), BuiltInResources.getString("error.open.browser.title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void finishInitializing() {
        setSize(getPreferredSize());
        // Focus is requested later on the event queue, after the dialog has been packed and
        // realized.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fCancelButton.requestFocus();
            }
        });
    }

    boolean isFinished() {
        return this.fFinished;
    }

    protected void setStatusLabel(String text) {
        this.fStatusLabel.setText(text);
    }

    protected void finished(final boolean failure) {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                // The guard makes only the first finish render; for example a cancel that arrives
                // after a normal finish changes nothing.
                if (fFinished) {
                    return;
                }

                doFinishedActions(!failure);
                fCancelButton.setText(BuiltInResources.getString("button.close"));
                fCancelButton.setEnabled(true);
                // The flag is set after the rendering, and both run on the event thread, so no
                // other finish can slip in between.
                fFinished = true;
            }
        });
    }

    /**
     * Every dispose cancels the process, even one that already finished.
     */
    public void dispose() {
        fProcess.cancel();
        super.dispose();
    }

    protected File getLogFile() {
        return fLogFile;
    }

    /**
     * Shows one packaging step as an icon above a status area; row 3 first holds a busy animation,
     * which is replaced by a result icon when the step ends.
     */
    protected static class ProcessStepPanel extends MJPanel {
        private final MJLabel fIconLabel;
        private final MJLabel fCompleteLabel;
        private final MJLabel fCompleteWithWarningLabel;
        private final MJLabel fFailedLabel;
        private final BusyAffordance fBusyAffordance;
        private final ImageIcon fActiveIcon;
        private final ImageIcon fInactiveIcon;
        private final String fActiveLabel;
        /**
         * Set only by setComplete, so a failed step still reports not complete.
         */
        private boolean fIsComplete;

        public ProcessStepPanel(ImageIcon activeIcon, ImageIcon inactiveIcon, String activeLabel) {
            fActiveIcon = activeIcon;
            fInactiveIcon = inactiveIcon;
            fActiveLabel = activeLabel;
            fBusyAffordance = new BusyAffordance();
            fIconLabel = new MJLabel(fInactiveIcon);
            fCompleteLabel = new MJLabel(ResourceUtils.STEP_PASSED);
            fFailedLabel = new MJLabel(ResourceUtils.STEP_FAILED);
            fFailedLabel.setName("process.failed.label");
            fCompleteWithWarningLabel = new MJLabel(ResourceUtils.WARNING_ICO_24);
            setLayout(new FormLayout("center:d:none", "center:d:none, 4dlu:none, 15dlu:none"));
            final CellConstraints cc = new CellConstraints();
            this.add(fIconLabel, cc.xy(1, 1));
            this.add(fBusyAffordance.getComponent(), cc.xy(1, 3));
            setOpaque(false);
        }

        public String getActiveLabel() {
            return fActiveLabel;
        }

        /**
         * Starts the busy animation and swaps in the active icon; invalidate marks the layout for
         * the next validation.
         */
        public void setActive() {
            fBusyAffordance.start();
            fIconLabel.setIcon(fActiveIcon);
            invalidate();
        }

        public void setComplete() {
            setComplete(false);
        }

        /**
         * Keeps the active icon but replaces the busy animation in row 3 with the failure icon.
         */
        public void setFailed() {
            fBusyAffordance.stop();
            fIconLabel.setIcon(fActiveIcon);
            this.remove(fBusyAffordance.getComponent());
            this.add(fFailedLabel, new CellConstraints().xy(1, 3));
            invalidate();
        }

        public boolean isComplete() {
            return fIsComplete;
        }

        /**
         * Stops the animation and puts either the warning icon or the passed icon into row 3,
         * where the busy component was.
         */
        public void setComplete(boolean aPackagingWarningOccurred) {
            fBusyAffordance.stop();
            fIconLabel.setIcon(fActiveIcon);
            this.remove(fBusyAffordance.getComponent());
            this.add(aPackagingWarningOccurred ? fCompleteWithWarningLabel : fCompleteLabel, new CellConstraints().xy(1, 3));
            fIsComplete = true;
            invalidate();
        }
    }
}
