/*
 * Handles an unwritable log for a configuration outside the deployment tool. Opening loads the
 * configuration's project file into the GUI and runs analysis, and the warning dialog is labeled
 * with the project button text.
 */
package com.mathworks.deployment.model;

import com.google.common.base.Preconditions;
import com.mathworks.deployment.services.AppDesignerDeployableProjectService;
import com.mathworks.project.api.ReadableConfiguration;
import com.mathworks.project.impl.BuiltInResources;

import java.awt.Component;

public class OutsideDeploytoolLogUnwritableService implements LogUnwritableService {

    private final ReadableConfiguration fConfiguration;

    public OutsideDeploytoolLogUnwritableService(final ReadableConfiguration readableConfiguration){
        // Rejects null here, so open never dereferences a missing configuration.
        fConfiguration = Preconditions.checkNotNull(readableConfiguration);
    }

    @Override
    public void open() {
        AppDesignerDeployableProjectService.openProjectInGUIandRunAnalysis(fConfiguration.getFile().getAbsolutePath());
    }

    @Override
    public boolean showLogUnwritable(final Component parentComponent) {
        return DialogUtils.showLogUnwritable(parentComponent, BuiltInResources.getString("button.project"));
    }
}
