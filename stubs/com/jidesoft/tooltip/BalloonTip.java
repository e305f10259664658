// Stand-in for com.jidesoft.tooltip.BalloonTip, which jide-oss lacks: a JidePopup holding the content, shown beside a component.
package com.jidesoft.tooltip;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public class BalloonTip {
    private final JidePopup fPopup = new JidePopup();

    public BalloonTip() {
        fPopup.getContentPane().setLayout(new BorderLayout());
        customizePopup(fPopup);
    }

    protected void customizePopup(JidePopup popup) {
        popup.setName("balloon.tip");
    }

    public void setShadowStyle(Object style) {
    }

    /** The stand-in draws the popup's own rectangle. */
    public void setBalloonShape(RoundedRectangularBalloonShape shape) {
    }

    public void setContent(JComponent content) {
        fPopup.getContentPane().removeAll();
        fPopup.getContentPane().add(content, BorderLayout.CENTER);
    }

    public Dimension getPreferredSize() {
        return fPopup.getPreferredSize();
    }

    public boolean isVisible() {
        return fPopup.isPopupVisible();
    }

    /** Shows the tip with its corner at (x, y) of the owner. */
    public void show(Component owner, int x, int y) {
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, owner);
        fPopup.setOwner(owner);
        fPopup.showPopup(p.x, p.y, owner);
    }

    public void hide() {
        fPopup.hidePopupImmediately();
    }
}
