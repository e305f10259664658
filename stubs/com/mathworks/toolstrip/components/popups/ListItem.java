// Stand-in for the host's com.mathworks.toolstrip.components.popups.ListItem.
package com.mathworks.toolstrip.components.popups;

import javax.swing.Icon;

public class ListItem {
    private final String fName;
    private final String fText;
    private final Icon fIcon;

    private ListItem(String name, String text, Icon icon) {
        fName = name;
        fText = text;
        fIcon = icon;
    }

    public static ListItem newItem(String name, String text, Icon icon) {
        return new ListItem(name, text, icon);
    }

    public String getName() {
        return fName;
    }

    public String getText() {
        return fText;
    }

    public Icon getIcon() {
        return fIcon;
    }
}
