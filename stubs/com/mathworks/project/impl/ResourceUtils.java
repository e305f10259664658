// Stand-in for the host's com.mathworks.project.impl.ResourceUtils: host colours, and host icons as blank placeholders.
package com.mathworks.project.impl;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.Color;

public class ResourceUtils {
    public static final Color APP_BACKGROUND = new Color(240, 240, 240);
    public static final Color APP_INNER_BACKGROUND = Color.WHITE;
    public static final Color FILESET_BACKGROUND = Color.WHITE;
    public static final Color TEXTFIELD_BACKGROUND = Color.WHITE;
    public static final Color ERROR_COLOR = new Color(255, 200, 200);
    public static final Icon OPENICON = BuiltInResources.getScaledIcon("open.png");
    public static final Icon SAVEICON = BuiltInResources.getScaledIcon("save.png");
    public static final Icon SAVEASICON = BuiltInResources.getScaledIcon("save_as.png");
    public static final Icon SAVEDIRTYICON = BuiltInResources.getScaledIcon("save_dirty.png");
    public static final Icon STEP_PASSED = BuiltInResources.getScaledIcon("step_passed.png");
    public static final Icon STEP_FAILED = BuiltInResources.getScaledIcon("step_failed.png");
    public static final Icon WARNING_ICON = BuiltInResources.getScaledIcon("warning.png");
    public static final Icon WARNING_ICO_24 = BuiltInResources.getScaledIcon("warning_24.png");
    public static final Icon MEMBRANE_16 = BuiltInResources.getScaledIcon("membrane.png");
    public static final Icon DELETE_SERVER_CONFIG = BuiltInResources.getScaledIcon("delete.png");

    public static ImageIcon getScaledHelpIcon() {
        return BuiltInResources.getScaledIcon("help.png");
    }
}
