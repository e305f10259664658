/*
 * Mutable holder for two strings, an app relative path and a summary, read and written through
 * plain getters and setters.
 */
package com.mathworks.deployment.desktop.toolstrip;

public final class ToolboxToolSetExtension {

    /**
     * Both fields stay null until set, and the setters store any value, null included, without
     * checks.
     */
    private String fAppRelativePath;
    private String fSummary;

    public String getAppRelativePath() {
        return fAppRelativePath;
    }

    public void setAppRelativePath(final String relativePath) {
        fAppRelativePath = relativePath;
    }

    public String getSummary() {
        return fSummary;
    }

    public void setSummary(final String summary) {
        fSummary = summary;
    }
}
