// Stand-in for the host's com.mathworks.widgets.tooltip.BalloonToolTip: an undecorated window above its target.
package com.mathworks.widgets.tooltip;

import javax.swing.JComponent;
import javax.swing.JDialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.List;

public class BalloonToolTip {
    public enum ArrowDirection { SOUTH }

    private final JDialog fDialog;

    public BalloonToolTip(Frame owner, JComponent content, List<ArrowDirection> arrows, Dimension size,
                          Rectangle target, Object options) {
        fDialog = new JDialog(owner);
        fDialog.setUndecorated(true);
        fDialog.setFocusableWindowState(false);
        fDialog.add(content);
        fDialog.setSize(size);
        fDialog.setLocation(target.x, target.y - size.height);
    }

    public JDialog getDialog() {
        return fDialog;
    }

    public void show() {
        fDialog.setVisible(true);
    }

    public void hide() {
        fDialog.setVisible(false);
    }

    public boolean isShowing() {
        return fDialog.isVisible();
    }

    public void cleanup() {
        fDialog.dispose();
    }
}
