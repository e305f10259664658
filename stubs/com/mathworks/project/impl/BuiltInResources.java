// Stand-in for the host's com.mathworks.project.impl.BuiltInResources: host text from one properties file, host icons as blank placeholders.
package com.mathworks.project.impl;

import javax.swing.ImageIcon;
import java.util.ResourceBundle;

public class BuiltInResources {
    private static final ResourceBundle sBundle = ResourceBundle.getBundle("com.mathworks.project.impl.resources.RES_Project");

    public static String getString(String key) {
        return sBundle.getString(key);
    }

    public static ImageIcon getScaledIcon(String name) {
        return new ImageIcon(BuiltInResources.class.getResource("/com/mathworks/project/impl/resources/" + name));
    }
}
