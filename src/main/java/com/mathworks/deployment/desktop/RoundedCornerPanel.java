/*
 * Paints a panel with a filled background and a one-pixel grey outline. It rounds the corners with
 * arc fArc when GraphicUtils reports that translucency is available and otherwise draws a plain
 * rectangle. The fill colour comes from fBackground, not from the Swing background property.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.util.GraphicUtils;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.util.ResolutionUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Panel with rounded corners, fits in wherever a regular MJPanel would fit.
 */

@SuppressWarnings("serial")
public class RoundedCornerPanel extends MJPanel
{
    private Color fBackground;
    /**
     * Arc width and height in pixels: 20 scaled for resolution by default, while the int
     * constructor uses its value unscaled.
     */
    private final int fArc;

    /**
     * Creates a panel with a light grey background.
     */
    public RoundedCornerPanel()
    {
        // Light grey, 240 in each channel.
        this(new Color(240,240,240));
    }

    public RoundedCornerPanel(int arc)
    {
        fArc = arc;
        fBackground = new Color(240,240,240);
    }

    public RoundedCornerPanel(Color background)
    {
        fBackground = background;
        fArc = ResolutionUtils.scaleSize(20);
    }

    @Override
    public void paintComponent(Graphics graphics)
    {
        // super.paintComponent is not called, so the shape drawn here is the panel's only
        // background.
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (GraphicUtils.isTranslucencyAvailable())
        {
            // Draw background
            g2.setColor(fBackground);
            // Using width-1 and height-1 keeps the outline inside the bounds: for a 100 by 40
            // panel the shape covers pixels 0 to 99 and 0 to 39.
            g2.fillRoundRect(0, 0, getWidth()-1, getHeight()-1, fArc, fArc);

            // Draw border
            g2.setColor(new Color(120, 120, 120));
            g2.setStroke(new BasicStroke(1f));
            g2.drawRoundRect(0, 0, getWidth()-1, getHeight()-1, fArc, fArc);
        }
        else
        {
            // Draw background
            g2.setColor(fBackground);
            g2.fillRect(0, 0, getWidth()-1, getHeight()-1);

            // Draw border
            g2.setColor(new Color(120, 120, 120));
            g2.setStroke(new BasicStroke(1f));
            g2.drawRect(0, 0, getWidth()-1, getHeight()-1);
        }
    }
}
