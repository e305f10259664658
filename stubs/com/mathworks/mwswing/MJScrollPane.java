// Stand-in for the host's com.mathworks.mwswing.MJScrollPane.
package com.mathworks.mwswing;

import javax.swing.JScrollPane;
import java.awt.Component;

public class MJScrollPane extends JScrollPane {
    public MJScrollPane() {
    }

    public MJScrollPane(Component view) {
        super(view);
    }

    public MJScrollPane(int verticalPolicy, int horizontalPolicy) {
        super(verticalPolicy, horizontalPolicy);
    }
}
