package com.mathworks.deployment.services;

import com.mathworks.project.api.DeploymentProcessMonitor;
import com.mathworks.project.api.SubProcessType;

/**
 * Records only the final state of a build; the start, command and output callbacks are ignored.
 */
public class BuildProcessMonitor implements DeploymentProcessMonitor {

    private volatile boolean fErrored;
    /**
     * Stays false until one of finished, failed or canceled is called; a poller should check this
     * before reading the other fields. It is set last, so the other fields are final once it is true.
     */
    private volatile boolean buildCompleted = false;
    private volatile String message = "";

    public boolean isBuildCompleted() {
        return buildCompleted;
    }

    public String getBuildMessage() {
        return message;
    }

    public boolean hadError() {
        return fErrored;
    }

    public void subProcessStarted(SubProcessType subProcessType) {

    }

    public void commandStarted(String s) {

    }

    public void commandOutput(String s) {

    }

    public void commandError(String s) {

    }

    public void finished() {
        fErrored = false;
        message = "Build finished";
        buildCompleted = true;
    }

    public void failed() {
        fErrored = true;
        message = "Build failed";
        buildCompleted = true;
    }

    /**
     * A cancel is not an error, so hadError is false after a cancel.
     */
    public void canceled() {
        fErrored = false;
        message = "Build canceled";
        buildCompleted = true;
    }
}
