// Stand-in for the host's com.mathworks.project.impl.desktop.TwistOpenPanel: a panel that opens and closes its content.
package com.mathworks.project.impl.desktop;

import com.mathworks.mwswing.MJPanel;

public class TwistOpenPanel extends MJPanel {
    public void toggle(boolean open) {
        for (java.awt.Component child : getComponents()) {
            child.setVisible(open);
        }
    }
}
