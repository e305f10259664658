// Stand-in for the host's com.mathworks.project.impl.logui.LogProcess: feeds a process's output to a log display.
package com.mathworks.project.impl.logui;

import com.mathworks.project.api.DeploymentProcess;
import com.mathworks.project.api.DeploymentProcessMonitor;
import com.mathworks.project.api.SubProcessType;

public class LogProcess {
    private DeploymentProcess fProcess;

    public void setProcess(DeploymentProcess process) {
        fProcess = process;
    }

    public void bind(final HTMLLogDisplay display) {
        fProcess.addMonitor(new DeploymentProcessMonitor() {
            public void subProcessStarted(SubProcessType type) {
            }

            public void commandStarted(String command) {
                display.write(new LogMessage(command, LogMessageType.OUTPUT, new String[0]));
            }

            public void commandOutput(String output) {
                display.write(new LogMessage(output, LogMessageType.OUTPUT, new String[0]));
            }

            public void commandError(String error) {
                display.write(new LogMessage(error, LogMessageType.ERROR, new String[0]));
            }

            public void finished() {
            }

            public void failed() {
            }

            public void canceled() {
            }
        });
    }
}
