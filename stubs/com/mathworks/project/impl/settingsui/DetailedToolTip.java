// Stand-in for the host's com.mathworks.project.impl.settingsui.DetailedToolTip: shows a param's description as the tooltip.
package com.mathworks.project.impl.settingsui;

import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Param;

import javax.swing.JComponent;
import java.awt.Component;

public class DetailedToolTip {
    public static void install(Component component, Configuration configuration, Param param) {
        if (param != null) {
            ((JComponent) component).setToolTipText(param.getDescription());
        }
    }

    public static void uninstall(JComponent component) {
        component.setToolTipText(null);
    }
}
