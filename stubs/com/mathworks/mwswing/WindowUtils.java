// Stand-in for the host's com.mathworks.mwswing.WindowUtils.
package com.mathworks.mwswing;

import java.awt.Window;

public class WindowUtils {
    public static void centerWindowOnParent(Window window) {
        window.setLocationRelativeTo(window.getOwner());
    }
}
