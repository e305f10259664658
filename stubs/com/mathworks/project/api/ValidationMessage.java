// Stand-in for the host's com.mathworks.project.api.ValidationMessage.
package com.mathworks.project.api;

public class ValidationMessage {
    private final Severity fSeverity;
    private final String fText;
    private final String fKey;

    public ValidationMessage(Severity severity, String text, String key) {
        fSeverity = severity;
        fText = text;
        fKey = key;
    }

    public Severity getSeverity() {
        return fSeverity;
    }

    public String getText() {
        return fText;
    }

    public String getKey() {
        return fKey;
    }
}
