/*
 * Keeps at most one packaging dialog open. create() builds and starts a controller only when none
 * is held, and otherwise brings the existing dialog forward. The controller is given
 * DisposeCallback, which clears the held reference when the dialog is torn down, so the next
 * create() builds a fresh one.
 */
package com.mathworks.deployment.model;

import static com.google.common.base.Preconditions.checkState;
import com.mathworks.project.api.DeploymentProcess;
import com.mathworks.project.api.ReadableConfiguration;

import javax.swing.SwingUtilities;

public class PackageAndPreviewManager
{
    private final PackageAndPreviewControllerFactory fFactory;
    private PackageAndPreviewController fController;
    private final DisposeCallback fCallback;

    public PackageAndPreviewManager(PackageAndPreviewControllerFactory factory)
    {
        fFactory = factory;
        fCallback = new DisposeCallback();
        fController = null;
    }

    public void create(PackagingData packagingData,
                       DeploymentProcess deploymentProcess,
                       ReadableConfiguration deploymentToolConfiguration)
    {
        checkState(SwingUtilities.isEventDispatchThread());
        if (!isDialogOpen()) {
            fController = fFactory.create(packagingData, deploymentProcess, deploymentToolConfiguration, fCallback);
            // If start() fails, the controller has already run the callback, so fController is
            // null again and nothing is shown.
            if (fController.start()) {
                fController.show();
            }
        } else {
            fController.focusDialog();
        }
    }

    private class DisposeCallback implements Runnable
    {
        @Override
        public void run()
        {
            checkState(SwingUtilities.isEventDispatchThread());
            fController = null;
        }
    }

    public boolean isDialogOpen()
    {
        return fController != null;
    }
}
