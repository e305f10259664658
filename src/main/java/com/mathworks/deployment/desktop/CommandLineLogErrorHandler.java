/*
 * Reports a log-file error by printing the localized message to standard error.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.plugin.DeploymentMessageUtils;
import com.mathworks.project.impl.logui.LogFileErrorHandler;

public class CommandLineLogErrorHandler extends LogFileErrorHandler {

  @Override
  protected void showErrorMessage() {
    System.err.println(DeploymentMessageUtils.getString("log.file.error.handler.message"));
  }
}
