// Stand-in for the host's com.mathworks.project.impl.plaf.LookAndFeel: maps the host's UI class ids to Swing's own.
package com.mathworks.project.impl.plaf;

import javax.swing.UIManager;

public class LookAndFeel {
    public static void install() {
        UIManager.put("Project.FormatButtonUI", UIManager.get("ButtonUI"));
        UIManager.put("Project.PickerButtonUI", UIManager.get("ButtonUI"));
    }
}
