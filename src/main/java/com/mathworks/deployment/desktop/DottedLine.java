/*
 * A border that draws a dotted vertical rule at the right edge of its component and reserves 2
 * pixels on that side through its insets.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.project.impl.ResourceUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;

public final class DottedLine implements Border {

  /**
   * Ignores the x, y, w and h arguments and places everything by the component's own width and
   * height.
   */
  public void paintBorder(Component c,
                          Graphics g,
                          int x,
                          int y,
                          int w,
                          int h) {
    Graphics2D g2d = (Graphics2D) g.create();
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // A 1.3-pixel stroke with round caps and a dash of 1.5 on and 5 off, which draws as a row of
    // dots.
    Stroke stroke = new BasicStroke(1.3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.5f, new float[] {1.5f, 5.0f}, 0.0f);
    g2d.setStroke(stroke);
    g2d.setColor(ResourceUtils.APP_BACKGROUND);
    // First fills the 2-pixel strip with the app background, so the gaps between dots show that
    // color.
    g2d.fill(new Rectangle2D.Double(c.getWidth() - 2, 0, 2, c.getHeight()));
    g2d.setColor(new Color(0xc2c3c4));
    // Drawn at width minus 1, inside the 2-pixel strip reserved by getBorderInsets.
    g2d.draw(new Line2D.Double(c.getWidth() - 1, 0.0, c.getWidth() - 1, c.getHeight()));
    g2d.dispose();
  }

  public Insets getBorderInsets(Component c) {
    return new Insets(0, 0, 0, 2);
  }

  public boolean isBorderOpaque() {
    return false;
  }
}
