// Stand-in for the host's com.mathworks.toolstrip.components.TSTextField.
package com.mathworks.toolstrip.components;

import javax.swing.JTextField;

public class TSTextField extends JTextField implements TSComponent {
    public TSTextField(int columns) {
        super(columns);
    }
}
