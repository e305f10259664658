/*
 * Keeps an app-details panel in step with a project file set that ConfigurationUtils reports as a
 * singleton, whose one file is treated as the main app file. The constructor wires the panel's
 * refresh and open-details links to this controller, registers a file set listener, and
 * synchronizes once, so the container starts in the right state. While a main file exists, the
 * container is visible and shows metadata read from that file; otherwise it is hidden and reset to
 * the default panel. Opening app details marks the header busy, disables the link, and submits a
 * MATLAB feval request; a worker tied to that request undoes both.
 */
package com.mathworks.deployment.desktop;

import com.google.common.base.Preconditions;
import com.mathworks.deployment.model.MlappMetadata;
import com.mathworks.deployment.model.MlappMetadataReadException;
import com.mathworks.deployment.model.MlappMetadataReader;
import com.mathworks.deployment.util.ConfigurationUtils;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.FutureResult;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mvm.exec.MvmSwingWorker;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.util.Log;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public class AppDetailsController {

    /**
     * MATLAB function called through feval, with the main file's absolute path as its only
     * argument.
     */
    private static final String OPEN_APP_DETAILS_FUNCTION = "appdesigner.internal.application.openAppDetails";

    private final String fFileSetKey;
    private final AppDetailsPanel fAppDetailsPanel;
    private final Configuration fConfiguration;
    private final MlappMetadataReader fReader;
    private final MJPanel fAppDetailsContainer;
    private final BusyHeaderPanel fBusyHeaderPanel;

    public AppDetailsController(@NotNull Configuration configuration,
                                @NotNull String fileSetKey,
                                @NotNull AppDetailsPanel panel,
                                @NotNull MJPanel container,
                                @NotNull BusyHeaderPanel busyHeaderPanel) {
        fConfiguration = configuration;
        fAppDetailsPanel = panel;
        fFileSetKey = fileSetKey;
        fAppDetailsContainer = container;
        fBusyHeaderPanel = busyHeaderPanel;
        fReader = new MlappMetadataReader();
        // The listeners and the initial synchronize run at construction, so the panel matches the
        // file set before any change event arrives.
        fAppDetailsPanel.onRefreshClick(onRefresh());
        fAppDetailsPanel.onAppDetailsClick(openAppDetails());
        ConfigurationUtils.addFileSetListener(configuration, fFileSetKey, watchMainFile());
        synchronizeWithMainFileset();
    }

    /**
     * Rereads metadata from the main file on demand; on a read failure it logs and swaps in the
     * error panel, which also hides both links.
     */
    public void refreshApp() {
        try {
            if (hasMainFile()) {
                MlappMetadata metadata = fReader.fromMlappFile(mainFile());
                fAppDetailsPanel.updateMetadataPanel(metadata);
            } else {
                // This shouldn't happen as we hide the panel when the main file set is empty. But just in case there's a
                // bug.
                Log.log("Trying to refresh with no main file?");
            }
        } catch (MlappMetadataReadException e) {
            Log.logException(e);
            fAppDetailsPanel.showErrorPanel();
        }
    }

    private MouseListener onRefresh() {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                refreshApp();
            }
        };
    }

    /**
     * Shared by construction and by every file set change: show and fill the container when there
     * is a main file, otherwise reset the panel and hide the container.
     */
    private void synchronizeWithMainFileset() {
        if (hasMainFile()) {
            updateWithMainFile();
            fAppDetailsContainer.setVisible(true);
        } else {
            fAppDetailsPanel.revertToDefault();
            fAppDetailsContainer.setVisible(false);
        }
    }

    private void updateWithMainFile() {
        try {
            fAppDetailsPanel.updateMetadataPanel(fReader.fromMlappFile(mainFile()));
        } catch (IOException e) {
            Log.logException(e);
            fAppDetailsPanel.showErrorPanel();
        }
    }

    /**
     * Passed to the file set listener, so each change to the watched file set re-runs the
     * synchronize step.
     */
    private Runnable watchMainFile() {
        return new Runnable() {
            @Override
            public void run() {
                synchronizeWithMainFileset();
            }
        };
    }

    private MouseListener openAppDetails() {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The enabled state acts as an in-flight flag: the link stays disabled until the
                // worker's done runs, so clicks made before then submit no second request.
                if (fAppDetailsPanel.isOpenAppDetailsLinkEnabled()) {
                    fBusyHeaderPanel.showBusy();
                    fAppDetailsPanel.enableOpenAppDetailsLink(false);
                    FutureResult<Void> result = submitOpenAppDetailsRequest();
                    // The worker is created after the request is submitted so it can wait on that
                    // exact FutureResult.
                    new EnableOpenAppDetailsLink(result).runWhenReady();
                }
            }
        };
    }

    private FutureResult<Void> submitOpenAppDetailsRequest() {
        // mainFile() is evaluated at click time and throws IllegalStateException if the file set
        // stopped being a singleton.
        return MvmContext.get().getExecutor()
                         .submit(new MatlabFevalRequest(OPEN_APP_DETAILS_FUNCTION, 0,
                                                  new Object[]{mainFile().toAbsolutePath().toString()}));
    }

    private boolean hasMainFile() {
        return ConfigurationUtils.isSingletonFileSet(fConfiguration, fFileSetKey);
    }

    private Path mainFile() {
        // Guava's checkState throws IllegalStateException, so callers must check hasMainFile
        // first, as refreshApp and synchronizeWithMainFileset do.
        Preconditions.checkState(hasMainFile());
        return ConfigurationUtils.getSingletonFileSet(fConfiguration, fFileSetKey).toPath();
    }

    /**
     * done does not inspect the request's result; it only clears the busy header and re-enables
     * the link that the click handler disabled.
     */
    private class EnableOpenAppDetailsLink extends MvmSwingWorker<Void> {

        EnableOpenAppDetailsLink(FutureResult<Void> result) {
            super(result);
        }

        protected void done() {
            fBusyHeaderPanel.hideBusy();
            fAppDetailsPanel.enableOpenAppDetailsLink(true);
        }

    }
}
