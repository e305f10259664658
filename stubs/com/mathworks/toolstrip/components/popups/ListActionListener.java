// Stand-in for the host's com.mathworks.toolstrip.components.popups.ListActionListener.
package com.mathworks.toolstrip.components.popups;

public interface ListActionListener {
    void listItemSelected(ListActionEvent event);
}
