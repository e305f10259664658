/*
 * A project client that exposes a file analysis service and a cancel operation.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.services.FileAnalysisService;
import com.mathworks.project.impl.desktop.ProjectClient;

public interface FileAnalysisServiceClient extends ProjectClient {
  FileAnalysisService getFileAnalysisService();

  void cancel();
}
