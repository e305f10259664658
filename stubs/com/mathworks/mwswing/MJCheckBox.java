// Stand-in for the host's com.mathworks.mwswing.MJCheckBox.
package com.mathworks.mwswing;

import javax.swing.JCheckBox;

public class MJCheckBox extends JCheckBox {
    public MJCheckBox(String text) {
        super(text);
    }
}
