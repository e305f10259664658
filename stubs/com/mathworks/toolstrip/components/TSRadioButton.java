// Stand-in for the host's com.mathworks.toolstrip.components.TSRadioButton.
package com.mathworks.toolstrip.components;

import javax.swing.JRadioButton;

public class TSRadioButton extends JRadioButton implements TSComponent {
    public TSRadioButton(String text) {
        super(text);
    }
}
