/*
 * Builds a PackageAndPreviewController from the packaging data, the process to run, a read-only
 * configuration and the callback the controller runs when its dialog is torn down.
 */
package com.mathworks.deployment.model;

import com.mathworks.project.api.DeploymentProcess;
import com.mathworks.project.api.ReadableConfiguration;

public interface PackageAndPreviewControllerFactory
{
    PackageAndPreviewController create(PackagingData packagingData,
                                       DeploymentProcess deploymentProcess,
                                       ReadableConfiguration deploymentToolConfiguration,
                                       Runnable disposeCallback);
}
