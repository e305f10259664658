// Stand-in for the host's com.mathworks.mwswing.MJButton.
package com.mathworks.mwswing;

import javax.swing.Icon;
import javax.swing.JButton;

public class MJButton extends JButton {
    public MJButton() {
    }

    public MJButton(String text) {
        super(text);
    }

    public MJButton(Icon icon) {
        super(icon);
    }
}
