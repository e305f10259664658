/*
 * Turns run outcomes into status panel states and routes clicks on the panel's log and
 * output-location links to the opener. showFinished chooses warning or success from whether the
 * log holds an error. Each of those then chooses a NoOutput variant when the opener reports no
 * desktop support.
 */
package com.mathworks.deployment.model;

import static com.google.common.base.Preconditions.checkNotNull;
import com.mathworks.deployment.desktop.PackageStatusPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PackageStatusController
{
    private final PackageStatusPanel fPackageStatusPanel;
    private final PackagingOpener fOpener;

    public PackageStatusController(
        final PackageStatusPanel packageStatusPanel,
        final PackagingOpener opener
    )
    {
        // Both collaborators are required, and a null fails here rather than on first use.
        fPackageStatusPanel = checkNotNull(packageStatusPanel);
        fOpener = checkNotNull(opener);
        fPackageStatusPanel.addOpenLogHandler(new OpenLogHandler());
        fPackageStatusPanel.addOpenPackageLocationHandler(new OpenPackageLocationHandler());
    }

    public void showRunningStatus(String message)
    {
        fPackageStatusPanel.showRunningStatus(message);
    }

    public void showFinishedWithError()
    {
        fPackageStatusPanel.showFinishedWithError();
    }

    public void showFinished(
        final LogService logService
    )
    {
        // Example: a run whose log holds an error, on a machine without desktop support, ends in
        // showFinishedWithWarningNoOutput().
        if (logService.isErrorInLog()) {
            showFinishedWithWarning();
        } else {
            showFinishedSuccessfully();
        }
    }

    private void showFinishedWithWarning()
    {
        if (fOpener.isDesktopSupported()) {
            fPackageStatusPanel.showFinishedWithWarning();
        } else {
            fPackageStatusPanel.showFinishedWithWarningNoOutput();
        }
    }

    private void showFinishedSuccessfully()
    {
        if (fOpener.isDesktopSupported()) {
            fPackageStatusPanel.showFinishedSuccessfully();
        } else {
            fPackageStatusPanel.showFinishedSuccessfullyNoOutput();
        }
    }

    /**
     * Any click opens the log; neither the button nor the click count is checked.
     */
    private class OpenLogHandler extends MouseAdapter
    {
        @Override
        public void mouseClicked(
            final MouseEvent e
        )
        {
            fOpener.openLog();
        }
    }

    private class OpenPackageLocationHandler extends MouseAdapter
    {
        @Override
        public void mouseClicked(
            final MouseEvent e
        )
        {
            fOpener.openOutputFolder();
        }
    }
}
