// Stand-in for the host's com.mathworks.toolstrip.components.TSButton.
package com.mathworks.toolstrip.components;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class TSButton extends JButton implements TSComponent {
    public TSButton() {
    }

    public TSButton(Icon icon) {
        super(icon);
    }

    public TSButton(String text, Icon icon) {
        super(text, icon);
    }

    public void setOrientation(ButtonOrientation orientation) {
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
    }
}
