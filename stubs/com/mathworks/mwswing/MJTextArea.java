// Stand-in for the host's com.mathworks.mwswing.MJTextArea.
package com.mathworks.mwswing;

public class MJTextArea extends javax.swing.JTextArea {
}
