/*
 * Callback with no arguments, signalling that the analyzable files changed.
 */
package com.mathworks.deployment.model;

public interface AnalyzableFilesChangedListener {
    public void analyzableFilesChanged();
}
