// Stand-in for the host's com.mathworks.project.impl.logui.HTMLLogDisplay: writes the messages to the log file.
package com.mathworks.project.impl.logui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class HTMLLogDisplay {
    private final Writer fWriter;
    private final LogFileErrorHandler fErrorHandler;

    public HTMLLogDisplay(File logFile, LogFileErrorHandler errorHandler) throws IOException {
        fWriter = new FileWriter(logFile);
        fErrorHandler = errorHandler;
    }

    public synchronized void write(LogMessage message) {
        try {
            fWriter.write((message.getType() == LogMessageType.ERROR ? "<span class=\"error\">" + message.getText() + "</span>"
                    : message.getText()) + "<br>\n");
            fWriter.flush();
        } catch (IOException e) {
            fErrorHandler.logFileError();
        }
    }

    public synchronized void close() {
        try {
            fWriter.close();
        } catch (IOException e) {
            fErrorHandler.logFileError();
        }
    }
}
