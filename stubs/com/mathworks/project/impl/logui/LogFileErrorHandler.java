// Stand-in for the host's com.mathworks.project.impl.logui.LogFileErrorHandler: told when the log file cannot be written.
package com.mathworks.project.impl.logui;

public abstract class LogFileErrorHandler {
    protected abstract void showErrorMessage();

    public void logFileError() {
        showErrorMessage();
    }
}
