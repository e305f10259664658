// Stand-in for the host's com.mathworks.util.PlatformInfo.
package com.mathworks.util;

public class PlatformInfo {
    public static boolean isMacintosh() {
        return System.getProperty("os.name").startsWith("Mac");
    }
}
