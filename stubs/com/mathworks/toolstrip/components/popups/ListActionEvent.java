// Stand-in for the host's com.mathworks.toolstrip.components.popups.ListActionEvent.
package com.mathworks.toolstrip.components.popups;

public class ListActionEvent {
    private final ListItem fItem;

    public ListActionEvent(ListItem item) {
        fItem = item;
    }

    public ListItem getListItem() {
        return fItem;
    }
}
