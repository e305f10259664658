/*
 * Drives the dialog for one packaging run. The constructor wires listeners onto the dialog and a
 * monitor onto the deployment process, start() launches the log service and then the process, and
 * show() reveals the dialog. Process events update the status controller and the cancel button
 * text. Every path that ends the dialog disposes it and runs the dispose callback, so the owner
 * can drop this controller. User-driven endings also cancel the process.
 */
package com.mathworks.deployment.model;

import static com.google.common.base.Preconditions.checkState;
import com.mathworks.deployment.desktop.PackageAndPreviewDialog;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.api.DeploymentProcess;
import com.mathworks.project.api.DeploymentProcessMonitor;
import com.mathworks.project.api.SubProcessType;
import com.mathworks.project.impl.BuiltInResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.SwingUtilities;

public class PackageAndPreviewController
{
    private final PackageAndPreviewDialog fPackageAndPreviewDialog;
    private final DeploymentProcess fDeploymentProcess;
    private final Runnable fDisposeCallback;
    private final LogUnwritableService fLogUnwritableService;
    private final CloseOnFinishedPreference fCloseOnFinishedPreference;
    private final PackageStatusController fPackageStatusController;
    private final LogService fLogService;

    public PackageAndPreviewController(PackageAndPreviewDialog packageAndPreviewDialog,
                                       DeploymentProcess deploymentProcess,
                                       Runnable disposeCallback,
                                       LogUnwritableService logUnwritableService,
                                       CloseOnFinishedPreference closeOnFinishedPreference,
                                       PackageStatusController packageStatusController,
                                       LogService logService)
    {
        fPackageAndPreviewDialog = packageAndPreviewDialog;
        fLogUnwritableService = logUnwritableService;
        fCloseOnFinishedPreference = closeOnFinishedPreference;
        fPackageStatusController = packageStatusController;
        // The checkbox is seeded from the stored preference before its listener is registered, so
        // this call cannot reach ClosedOnFinishedCheckboxListener.
        fPackageAndPreviewDialog.setCloseOnFinishedCheckboxState(fCloseOnFinishedPreference.isSelected());
        fPackageAndPreviewDialog.addEditListener(new PackageAndPreviewEditListener());
        fPackageAndPreviewDialog.addCancelListener(new PackageAndPreviewCancelListener());
        fPackageAndPreviewDialog.addWindowListener(new PackageAndPreviewWindowListener());
        fPackageAndPreviewDialog.addCloseOnFinishedListener(new ClosedOnFinishedCheckboxListener());
        fDeploymentProcess = deploymentProcess;
        // The monitor is in place before start() can launch the process.
        fDeploymentProcess.addMonitor(new PackageAndPreviewDeploymentProcessMonitor());
        fDisposeCallback = disposeCallback;
        fLogService = logService;
    }

    /**
     * Returns false after an IOException from either start call, by which point failedToStart()
     * has already disposed the dialog and run the callback, so the caller must not show it. If the
     * log service throws, the process was never started but is still cancelled.
     */
    public boolean start()
    {
        checkState(SwingUtilities.isEventDispatchThread());
        try {
            fLogService.start();
            fDeploymentProcess.start();
            return true;
        }
        catch (IOException e) {
            failedToStart();
            return false;
        }
    }

    public void show()
    {
        fPackageAndPreviewDialog.show();
    }

    private void failedToStart()
    {
        // The prompt is shown while the dialog still exists. Its answer is acted on only after
        // teardown and the dispose callback.
        boolean openLogUnwritable = fLogUnwritableService.showLogUnwritable(fPackageAndPreviewDialog);
        fPackageAndPreviewDialog.dispose();
        fDeploymentProcess.cancel();
        fDisposeCallback.run();

        if (openLogUnwritable) {
            fLogUnwritableService.open();
        }
    }

    public void close()
    {
        checkState(SwingUtilities.isEventDispatchThread());
        fullCleanUp();
    }

    public void focusDialog() {
        fPackageAndPreviewDialog.requestFocus();
    }

    /**
     * Edit tears the run down exactly like cancel, then calls the log-unwritable service's open().
     */
    private class PackageAndPreviewEditListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            checkState(SwingUtilities.isEventDispatchThread());
            fullCleanUp();
            fLogUnwritableService.open();
        }
    }

    private class PackageAndPreviewCancelListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            checkState(SwingUtilities.isEventDispatchThread());
            fullCleanUp();
        }

    }

    /**
     * windowClosed fires once the window has been disposed, however it was closed.
     */
    private class PackageAndPreviewWindowListener extends WindowAdapter
    {
        @Override
        public void windowClosed(WindowEvent e)
        {
            checkState(SwingUtilities.isEventDispatchThread());
            fullCleanUp();
        }
    }

    /**
     * The process is cancelled first and the callback runs last, so the owner forgets this
     * controller only after both are done.
     */
    private void fullCleanUp()
    {
        fDeploymentProcess.cancel();
        fPackageAndPreviewDialog.dispose();
        fDisposeCallback.run();
    }

    /**
     * The monitor's finished() has no thread check, so reading the checkbox and disposing go
     * through MJUtilities.runOnEventDispatchThread. Unlike fullCleanUp() this does not cancel the
     * process, which has just finished.
     */
    private void closeIfCloseWhenPackagedChecked()
    {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            @Override
            public void run() {
                if (fPackageAndPreviewDialog.isCloseOnFinishChecked()) {
                    fPackageAndPreviewDialog.dispose();
                    fDisposeCallback.run();
                }
            }
        });
    }

    private class ClosedOnFinishedCheckboxListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            checkState(SwingUtilities.isEventDispatchThread());
            // Writing back on every toggle means the next dialog opens with the same choice.
            fCloseOnFinishedPreference.setSelected(fPackageAndPreviewDialog.isCloseOnFinishChecked());
        }
    }

    private class PackageAndPreviewDeploymentProcessMonitor implements DeploymentProcessMonitor
    {
        @Override
        public void subProcessStarted(SubProcessType type)
        {
            if (type == SubProcessType.USER_REQUESTED_PACKAGE) {
                fPackageStatusController.showRunningStatus(BuiltInResources.getString("package.message.packaging"));
            } else if (
                type == SubProcessType.BUILD_OUTDATED
                || type == SubProcessType.BUILD_MISSING
                || type == SubProcessType.USER_REQUESTED_BUILD){
                // Outdated, missing and user-requested builds all share the building message.
                fPackageStatusController.showRunningStatus(BuiltInResources.getString("package.message.building"));
            } else if (type == SubProcessType.DOWNLOAD_MCRINSTALLER) {
                fPackageStatusController.showRunningStatus(BuiltInResources.getString("package.message.downloading.mcr"));
            } else if (type == SubProcessType.WORKFLOW_STEP) {
                // Nothing to show
            } else {
                // A SubProcessType with no branch above throws here when that sub-process starts.
                throw new AssertionError("Unhandled SubProcessType: " + type);
            }
        }

        @Override
        public void commandStarted(String command) { /* no op */ }

        @Override
        public void commandOutput(String line) { /* no op */ }

        @Override
        public void commandError(String line) { /* no op */ }

        @Override
        public void finished()
        {
            // Both the status wording and the auto-close depend on isErrorInLog(). A log with an
            // error shows the warning state and keeps the dialog open even if close-on-finish is
            // checked.
            fPackageStatusController.showFinished(fLogService);
            fPackageAndPreviewDialog.swapCancelButtonText();
            if (! fLogService.isErrorInLog()) {
                closeIfCloseWhenPackagedChecked();
            }
        }

        @Override
        public void failed()
        {
            // A failed run shows the error state and never auto-closes.
            fPackageStatusController.showFinishedWithError();
            fPackageAndPreviewDialog.swapCancelButtonText();
        }

        @Override
        public void canceled()
        {
            fPackageAndPreviewDialog.swapCancelButtonText();
        }
    }
}
