// Stand-in for the host's com.mathworks.project.api.DeploymentProcessMonitor.
package com.mathworks.project.api;

public interface DeploymentProcessMonitor {
    void subProcessStarted(SubProcessType type);

    void commandStarted(String command);

    void commandOutput(String output);

    void commandError(String error);

    void finished();

    void failed();

    void canceled();
}
