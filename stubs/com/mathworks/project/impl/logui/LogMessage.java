// Stand-in for the host's com.mathworks.project.impl.logui.LogMessage.
package com.mathworks.project.impl.logui;

public class LogMessage {
    private final String fText;
    private final LogMessageType fType;

    public LogMessage(String text, LogMessageType type, String[] links) {
        fText = text;
        fType = type;
    }

    String getText() {
        return fText;
    }

    LogMessageType getType() {
        return fType;
    }
}
