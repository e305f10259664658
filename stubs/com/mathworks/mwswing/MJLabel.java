// Stand-in for the host's com.mathworks.mwswing.MJLabel.
package com.mathworks.mwswing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class MJLabel extends JLabel {
    public MJLabel() {
    }

    public MJLabel(String text) {
        super(text);
    }

    public MJLabel(Icon icon) {
        super(icon);
    }

    /** The stand-in does not track truncated text. */
    public void setTipWhenTruncatedEnabled(boolean enabled) {
    }
}
