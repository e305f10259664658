// Stand-in for the host's com.mathworks.mwswing.MJDialog.
package com.mathworks.mwswing;

import javax.swing.JDialog;
import java.awt.Frame;
import java.awt.Window;

public class MJDialog extends JDialog {
    public MJDialog(Window owner) {
        super(owner);
    }

    public MJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
}
