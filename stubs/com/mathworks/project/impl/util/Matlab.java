// Stand-in for the host's com.mathworks.project.impl.util.Matlab: the engine's beep setting.
package com.mathworks.project.impl.util;

public class Matlab {
    private static boolean sBeep = true;

    public static synchronized boolean getAndSetBeepStatus(boolean beep) {
        boolean old = sBeep;
        sBeep = beep;
        return old;
    }

    public static synchronized void setBeepStatus(boolean beep) {
        sBeep = beep;
    }
}
