// Stand-in for the host's com.mathworks.mwswing.MJUtilities.
package com.mathworks.mwswing;

import javax.swing.SwingUtilities;

public class MJUtilities {
    /** Runs at once on the event thread, else queues it there. */
    public static void runOnEventDispatchThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /** Drops the "&" that marks a mnemonic. */
    public static String exciseMnemonic(String text) {
        return text.replaceFirst("&", "");
    }
}
