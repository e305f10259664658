// Stand-in for the host's com.mathworks.mwswing.MJPopupMenu.
package com.mathworks.mwswing;

public class MJPopupMenu extends javax.swing.JPopupMenu {
}
