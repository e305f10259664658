// Stand-in for the host's com.mathworks.common.icons.IconEnumerationUtils: loads icons by resource path.
package com.mathworks.common.icons;

import javax.swing.ImageIcon;

public class IconEnumerationUtils {
    public static ImageIcon getIcon(String folder, String name) {
        return new ImageIcon(IconEnumerationUtils.class.getResource(folder + "/" + name));
    }

    public static ImageIcon getIcon(String name) {
        return getIcon("/com/mathworks/common/icons/resources", name + ".png");
    }
}
