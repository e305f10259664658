// Stand-in for the host's com.mathworks.mwswing.MJTextField.
package com.mathworks.mwswing;

public class MJTextField extends javax.swing.JTextField {
}
