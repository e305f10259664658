// Stand-in for the host's com.mathworks.project.impl.model.MessageHandler.
package com.mathworks.project.impl.model;

public interface MessageHandler {
    int showMessage(int type, String title, String message, int buttons);

    int showMessage(int type, String title, String message, Object[] options, Object initialValue);
}
