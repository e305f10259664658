// Stand-in for the host's com.mathworks.project.api.ValidationMessage.
package com.mathworks.project.api;

public class ValidationMessage {
    private final Severity fSeverity;
    private final String fText;

    public ValidationMessage(Severity severity, String text, String key) {
        fSeverity = severity;
        fText = text;
    }

    public Severity getSeverity() {
        return fSeverity;
    }

    public String getText() {
        return fText;
    }
}
