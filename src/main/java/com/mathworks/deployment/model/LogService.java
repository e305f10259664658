/*
 * Starts a log and reports whether its file exists or has errors.
 */
package com.mathworks.deployment.model;

import java.io.IOException;

public interface LogService {
    void start() throws IOException;

    boolean isErrorInLog();

    boolean logFileExists();
}
