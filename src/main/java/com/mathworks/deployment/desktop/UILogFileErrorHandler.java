/*
 * Shows a log-file error to the user by passing a fixed error title and message, read from the
 * deployment message resources, to the message handler given at construction, as an error dialog
 * with a single default option.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.plugin.DeploymentMessageUtils;
import com.mathworks.project.impl.logui.LogFileErrorHandler;
import com.mathworks.project.impl.model.MessageHandler;

import javax.swing.JOptionPane;

import org.jetbrains.annotations.NotNull;

public class UILogFileErrorHandler extends LogFileErrorHandler {
    
    private final MessageHandler fMessageHandler;
    
    /**
     * The handler must not be null, because showErrorMessage calls it without any check.
     */
    public UILogFileErrorHandler(@NotNull final MessageHandler messageHandler) {
        fMessageHandler = messageHandler;
    }
    
    @Override protected void showErrorMessage() {
        fMessageHandler.showMessage(
            JOptionPane.ERROR_MESSAGE,
            DeploymentMessageUtils.getString("log.file.error.handler.title"),
            DeploymentMessageUtils.getString("log.file.error.handler.message"),
            JOptionPane.DEFAULT_OPTION);
    }
    
}
