// Stand-in for the host's com.mathworks.util.NativeJava.
package com.mathworks.util;

public class NativeJava {
    public static String getCurrentDirectory() {
        return System.getProperty("user.dir");
    }
}
