/*
 * Looks up localized strings from a resource bundle that is loaded once when the class
 * initializes. It also builds icons from image files kept under the plugin's resources folder on
 * the classpath.
 */
package com.mathworks.deployment.plugin;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class DeploymentMessageUtils {

    private static ResourceBundle sRes;

    private DeploymentMessageUtils () {}

    public static String getString (String propertyKey) {
        return sRes.getString (propertyKey);
    }

    public static Icon getIcon (String iconKey) {
        return new ImageIcon (DeploymentMessageUtils.class.getResource ("/com/mathworks/deployment/plugin/Resources/" + iconKey));
    }

    static {
        // Runs before any getString call can happen, so sRes is set by first use; a missing bundle
        // makes class initialization fail.
        sRes = ResourceBundle .getBundle ("com.mathworks.deployment.plugin.Resources.RES_MATLABDeployment");
    }
}
