// Stand-in for the host's com.mathworks.toolstrip.components.popups.ListStyle.
package com.mathworks.toolstrip.components.popups;

public enum ListStyle {
    ICON_TEXT
}
