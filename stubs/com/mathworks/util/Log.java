// Stand-in for the host's com.mathworks.util.Log: writes to standard error.
package com.mathworks.util;

public class Log {
    public static void log(String message) {
        System.err.println(message);
    }

    public static void logException(Throwable t) {
        t.printStackTrace();
    }
}
