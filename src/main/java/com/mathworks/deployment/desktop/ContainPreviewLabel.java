/*
 * A white, bordered label of fixed size that paints a preview image through ContainPreviewStrategy
 * after the normal label painting. The scaled size is set as preferred, minimum and maximum, so
 * layouts keep the label at exactly that size.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.widgets.ContainPreviewStrategy;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.util.ResolutionUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.BorderFactory;

public class ContainPreviewLabel extends MJLabel {

    private final ContainPreviewStrategy fContainPreviewStrategy = new ContainPreviewStrategy();
    private final Image fPreviewImage;

    /**
     * 216 by 140 before ResolutionUtils scales it for the display.
     */
    private static final Dimension IMAGE_SIZE = new Dimension(ResolutionUtils.scaleSize(216), ResolutionUtils.scaleSize(140));
    private static final Color BORDER_COLOR = new Color(0xdddddd);

    public ContainPreviewLabel(Image previewImage) {
        super();

        // The image is held as given and is handed to the strategy on every paint.
        fPreviewImage = previewImage;
        setOpaque(true);
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createLineBorder(BORDER_COLOR));
        setPreferredSize(IMAGE_SIZE);
        setMinimumSize(IMAGE_SIZE);
        setMaximumSize(IMAGE_SIZE);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Draws on a copy, so any transform, clip or color the strategy sets does not leak into
        // the caller's Graphics.
        Graphics2D g2d = (Graphics2D) g.create();
        try {
            fContainPreviewStrategy.drawImage(g2d, this, fPreviewImage);
        } finally {
            // Always dispose of a Graphics object you create. To honor this requirement we've wrapped
            // all the drawing code is a try/finally block.
            g2d.dispose();
        }
    }
}
