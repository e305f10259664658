// Stand-in for the host's com.mathworks.util.IconUtils.
package com.mathworks.util;

import javax.swing.ImageIcon;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class IconUtils {
    public static Image scaleIcon(BufferedImage image, int size) {
        return image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
    }

    public static ImageIcon createScaledIcon(ImageIcon icon, int width, int height) {
        return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }
}
