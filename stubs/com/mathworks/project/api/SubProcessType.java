// Stand-in for the host's com.mathworks.project.api.SubProcessType.
package com.mathworks.project.api;

public enum SubProcessType {
    USER_REQUESTED_PACKAGE, BUILD_OUTDATED, BUILD_MISSING, USER_REQUESTED_BUILD, DOWNLOAD_MCRINSTALLER, WORKFLOW_STEP
}
