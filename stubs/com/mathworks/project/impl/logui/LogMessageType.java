// Stand-in for the host's com.mathworks.project.impl.logui.LogMessageType.
package com.mathworks.project.impl.logui;

public enum LogMessageType {
    OUTPUT, ERROR
}
