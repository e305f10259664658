// Stand-in for the host's com.mathworks.mwswing.MJPanel.
package com.mathworks.mwswing;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class MJPanel extends JPanel {
    public MJPanel() {
    }

    public MJPanel(LayoutManager layout) {
        super(layout);
    }
}
