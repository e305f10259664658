// Stand-in for the host's com.mathworks.mwswing.MJFrame.
package com.mathworks.mwswing;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import java.awt.Component;

public class MJFrame extends JFrame {
    public MJFrame() {
    }

    public MJFrame(String title) {
        super(title);
    }

    /** The frame that holds the component, or null. */
    public static JFrame getFrame(Component component) {
        return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, component);
    }
}
