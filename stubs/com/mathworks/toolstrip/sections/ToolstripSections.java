// Stand-in for the host's com.mathworks.toolstrip.sections.ToolstripSections: builds a split button whose list is its popup menu.
package com.mathworks.toolstrip.sections;

import com.mathworks.toolstrip.components.TSButton;
import com.mathworks.toolstrip.components.popups.ListActionEvent;
import com.mathworks.toolstrip.components.popups.ListActionListener;
import com.mathworks.toolstrip.components.popups.ListItem;
import com.mathworks.toolstrip.components.popups.ListStyle;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ToolstripSections {
    public static TSButton newSplitButton(Action action, ListItem[] items, ListStyle style,
                                          final ListActionListener listener, boolean showText, String listName) {
        TSButton button = new TSButton();
        button.setAction(action);
        JPopupMenu menu = new JPopupMenu();
        menu.setName(listName);
        for (final ListItem item : items) {
            JMenuItem menuItem = new JMenuItem(item.getText(), item.getIcon());
            menuItem.setName(item.getName());
            menuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    listener.listItemSelected(new ListActionEvent(item));
                }
            });
            menu.add(menuItem);
        }
        button.setComponentPopupMenu(menu);
        return button;
    }
}
