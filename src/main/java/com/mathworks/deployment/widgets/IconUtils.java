/*
 * Static helpers for icon images: PNG reading and writing, loading from a fixed classpath folder,
 * scaling into ARGB images, and decorating with a white gradient, rounded corners or a faint
 * border. applyMask chains the gradient and then the corner cut. The corner radius depends on the
 * image width: 22 for 48, 8 for 24 and 6 for every other width.
 */
package com.mathworks.deployment.widgets;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;

public final class IconUtils {
    /**
     * The leading slash resolves this folder from the classpath root rather than this class's
     * package.
     */
    private static final String RES_PATH = "/com/mathworks/project/impl/resources/";
    private IconUtils() {}

    public static void writeIconToFile(final File fileToWrite, final BufferedImage icon) throws IOException {
        ImageIO.write(icon, "PNG", fileToWrite);
    }

    public static BufferedImage readIconFromFile(final File fileToRead) throws IOException {
        // ImageIO.read returns null when no installed reader can decode the file.
        return ImageIO.read(fileToRead);
    }

    public static BufferedImage getIconFromResources(final String fileName) throws IOException {
        // A missing resource yields null rather than an exception.
        URL iconUrl = IconUtils.class.getResource(RES_PATH + fileName);
        if (iconUrl != null) {
            return ImageIO.read(iconUrl);
        }
        return null;
    }
    /**
     * Copies the resource named prefix+suffix into the file passed as sourceFile; nothing is
     * written when that resource is missing.
     */
    public static void copyResourceIconToFile(final File sourceFile, final String prefix, final String suffix) throws IOException {
        URL url = IconUtils.class.getResource(RES_PATH + prefix + suffix);
        if (url != null) {
            FileUtils.copyURLToFile(url, sourceFile);
        }
    }

    public static BufferedImage applyMask(final BufferedImage image) {
        // The gradient goes first, so the corner cut also trims the gradient's edges.
        return image == null ? null : applyRoundedCorners(applyGradient(image));
    }

    public static BufferedImage scaleIcon(final BufferedImage image, final int width, final int height) {
        if (image == null) {
            return null;
        }
        final ImageIcon icon = new ImageIcon(image);
        // The smoothly scaled image is drawn into a fresh ARGB image, so callers get a
        // BufferedImage of exactly width by height.
        final Image scaledImage = icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
        BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graphics2D = newImage.createGraphics();
        graphics2D.drawImage(scaledImage, 0, 0, width, height, null);
        graphics2D.dispose();
        return newImage;
    }

    public static BufferedImage scaleIcon(final BufferedImage image, final int size) {
        return scaleIcon(image, size, size);
    }

    private static BufferedImage applyRoundedCorners(BufferedImage image) {
        final int w = image.getWidth();
        final int h = image.getHeight();
        final int radius = getCornerRadius(w);
        BufferedImage output = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // Draw the rounded corners
        Graphics2D g2 = output.createGraphics();
        // Src paints an opaque white rounded shape. SrcAtop then draws the image only where that
        // shape has alpha, so the corners stay transparent, and antialiasing softens their edges.
        g2.setComposite(AlphaComposite.Src);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.WHITE);
        // The radius is passed as the arc width and height, that is, the corner's diameter.
        g2.fill(new RoundRectangle2D.Float(0, 0, w, h, radius, radius));
        g2.setComposite(AlphaComposite.SrcAtop);
        g2.drawImage(image, 0, 0, null);
        g2.dispose();
        return output;
    }

    public static BufferedImage applyBorder(final BufferedImage image, final boolean withRoundedCorners) {
        if (image == null) {
            return null;
        }
        final int w = image.getWidth();
        final int h = image.getHeight();

        BufferedImage output = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // Draw the border
        Graphics2D g2 = output.createGraphics();
        g2.setComposite(AlphaComposite.Src);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The image is copied first. The SrcAtop border then keeps each pixel's alpha, so it does
        // not show over fully transparent pixels such as cut corners.
        g2.drawImage(image, 0, 0, null);
        g2.setComposite(AlphaComposite.SrcAtop);
        // Dark grey at alpha 75 of 255 gives a faint outline.
        g2.setColor(new Color(50, 50, 50, 75));
        g2.setStroke(new BasicStroke(1));
        if (withRoundedCorners) {
            final int roundCorner = getCornerRadius(w);
            // Using w-1 and h-1 keeps the one-pixel stroke inside the image.
            g2.drawRoundRect(0, 0, w - 1, h - 1, roundCorner, roundCorner);
        } else {
            g2.drawRect(0, 0, w - 1, h - 1);
        }

        g2.dispose();
        return output;
    }

    private static int getCornerRadius(int w) {
        int radius = 6;
        if (w == 48) {
            radius = 22;
        } else if (w == 24) {
            radius = 8;
        }
        return radius;
    }

    private static BufferedImage applyGradient(BufferedImage image) {
        final int w = image.getWidth();
        final int h = image.getHeight();
        BufferedImage output = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

        // Draw the gradient
        Graphics2D g2 = output.createGraphics();
        Color color1 = new Color(255, 255, 255, 150);
        Color color2 = new Color(255, 255, 255, 255);
        // The gradient runs from (0,0) to (h/4, w/2), so for 48x48 it goes from (0,0) to (12,24).
        // It moves from white at alpha 150 to opaque white and stays opaque past the end point.
        g2.setPaint(new GradientPaint(0, 0, color1, h / 4, w / 2, color2));
        g2.fill(new Rectangle2D.Double(0, 0, w, h));
        // With SrcAtop the image is drawn over the white but keeps the gradient's alpha, so the
        // top-left corner ends up partly transparent.
        g2.setComposite(AlphaComposite.SrcAtop);
        g2.drawImage(image, 0, 0, null);
        g2.dispose();
        return output;
    }
}
