// Stand-in for the host's com.mathworks.project.api.DeploymentProcess.
package com.mathworks.project.api;

public interface DeploymentProcess {
    ReadableConfiguration getConfiguration();

    void addMonitor(DeploymentProcessMonitor monitor);

    void start();

    void cancel();
}
