// Stand-in for the host's com.mathworks.mwswing.MJMenuItem.
package com.mathworks.mwswing;

import javax.swing.JMenuItem;

public class MJMenuItem extends JMenuItem {
    public MJMenuItem(String text) {
        super(text);
    }
}
