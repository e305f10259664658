// Stand-in for the host's com.mathworks.cfbutils.NativeCfb.
package com.mathworks.cfbutils;

public class NativeCfb {
    public static String getCurrentDirectory() {
        return System.getProperty("user.dir");
    }
}
