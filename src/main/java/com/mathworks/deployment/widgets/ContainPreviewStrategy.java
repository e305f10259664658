/*
 * Draws an image into a component at the largest uniform scale that fits both dimensions, centred,
 * with white behind transparent pixels. For a 200x100 component and a 400x400 image, widthRatio is
 * 0.5 and heightRatio is 0.25, so the scale is 0.25. That gives a 100x100 preview drawn at x=50,
 * y=0. One scaled copy is cached per source image and rebuilt only when the requested size
 * changes.
 */
package com.mathworks.deployment.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.WeakHashMap;

/**
 * Scales the input image to fit into the output image. The component used as
 * output does not need to have the same aspect ratio as the image.
 */
public class ContainPreviewStrategy {

    /**
     * Weak keys let an entry go once its source image is no longer referenced elsewhere.
     */
    private final WeakHashMap<Image, Image> fScaledImageCache = new WeakHashMap<>();

    public void drawImage(final Graphics2D g,
                          final Component component,
                          final Image image) {

        final int topLeftHandCornerX = topLeftHandCornerX(component, image);
        final int topLeftHandCornerY = topLeftHandCornerY(component, image);
        final int previewScaledWidth = previewScaledWidth(component, image);
        final int previewScaledHeight = previewScaledHeight(component, image);

        // The white background fills transparent pixels; the null observer means no repaint
        // callback for images still loading.
        g.drawImage(getScaledImage(image, previewScaledWidth, previewScaledHeight),
                topLeftHandCornerX, topLeftHandCornerY, previewScaledWidth, previewScaledHeight,
                Color.WHITE, null);
    }

    public int previewScaledWidth(final Component component, final Image image) {
        // Rounds up, so a scale of 0.3 on a 333-pixel width gives 100 rather than 99.
        return (int) Math.ceil(scale(component, image) * image.getWidth(null));
    }

    public int previewScaledHeight(final Component component, final Image image) {
        return (int) Math.ceil(scale(component, image) * image.getHeight(null));
    }

    private double widthRatio(final Component component, final Image image) {
        return ((double) (component.getWidth())) / (image.getWidth(null));
    }

    private double heightRatio(final Component component, final Image image) {
        return ((double) (component.getHeight())) / (image.getHeight(null));
    }

    private double scale(final Component component, final Image image) {
        // The smaller ratio is the tighter dimension, so both width and height fit inside the
        // component.
        return Math.min(widthRatio(component, image), heightRatio(component, image));
    }

    private int topLeftHandCornerX(final Component component, final Image image) {
        // Integer division centres the preview; an odd leftover pixel goes to the right, e.g.
        // (101-100)/2 = 0.
        return (component.getWidth() - previewScaledWidth(component, image)) / 2;
    }

    private int topLeftHandCornerY(final Component component, final Image image) {
        return (component.getHeight() - previewScaledHeight(component, image)) / 2;
    }

    private Image getScaledImage(final Image image, final int width, final int height) {
        if (shouldRescale(image, width, height)) {
            fScaledImageCache.put(image, image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
        }
        return fScaledImageCache.get(image);
    }

    private boolean shouldRescale(final Image image, final int width, final int height) {
        final Image cachedImage = fScaledImageCache.get(image);
        // Rescales when nothing is cached for this image or the cached copy's size differs from
        // the request.
        return cachedImage == null ||
            cachedImage.getWidth(null) != width ||
            cachedImage.getHeight(null) != height;
    }

}
