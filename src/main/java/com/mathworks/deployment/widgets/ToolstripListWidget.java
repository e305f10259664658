/*
 * Shows a parameter's option descriptions (the values of its options map) as a single-selection
 * toolstrip list, and maps the selected description back to its option key. The constructor fills
 * the list in the map's iteration order and selects the first row. A selection listener keeps one
 * row selected and notifies listeners on each real change.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.settingsui.AbstractParamWidget;
import com.mathworks.project.impl.settingsui.DetailedToolTip;
import com.mathworks.toolstrip.components.TSList;
import com.mathworks.toolstrip.components.TSScrollPane;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ToolstripListWidget extends AbstractParamWidget<String> {
    private TSList fList;
    private TSScrollPane fPane;
    private Map<String, String> fOptions;

    /**
     * Creates a new ToolstripListWidget
     *
     * @param param The parameter whose options fill the list
     * @param proj  The project whose configuration supplies the tooltip
     */
    public ToolstripListWidget(Param param, Project proj) {
        fList = new TSList(new DefaultListModel());
        fList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fList.setName(param.getKey() + ".list");

        // Values become the visible rows, and keys are what setData and getData exchange.
        fOptions = param.getOptions();

        for (String s : fOptions.keySet()) {
            ((DefaultListModel) fList.getModel()).addElement(fOptions.get(s));
        }

        // This runs before the selection listener is added, so the initial choice fires no
        // listeners.
        fList.setSelectedIndex(0);

        // Widens the list to twice its natural preferred width, keeping the natural height.
        int newWidth = fList.getPreferredSize().width * 2;
        fList.setPreferredSize(new Dimension(newWidth, fList.getPreferredSize().height));
        fPane = new TSScrollPane(fList);
        fPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        fList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                // If the selection is cleared (index -1), it re-selects the event's first index
                // instead of reporting an empty value.
                if (fList.getSelectedIndex() == -1) {
                    fList.setSelectedIndex(listSelectionEvent.getFirstIndex());
                } else {
                    fireListeners();
                }
            }
        });

        DetailedToolTip.install(fPane, proj.getConfiguration(), param);
        fList.setToolTipText(param.getDescription());
    }

    public void setData(String key) {
        // A key missing from the options gives a null description, which matches no row, so the
        // selection stays as it was and no listeners fire.
        String desc = fOptions.get(key);
        for (int i = 0; i < fList.getModel().getSize(); i++) {
            if (((String) fList.getModel().getElementAt(i)).equals(desc)) {
                fList.setSelectedIndex(i);
                fireListeners();
                return;
            }
        }
    }

    public String getData() {
        String desc = (String) fList.getSelectedValue();
        // This is a reverse lookup: when two keys share a description, the first key in map
        // iteration order wins, and with no selection it returns null.
        for (String s : fOptions.keySet()) {
            if (fOptions.get(s).equals(desc)) {
                return s;
            }
        }

        return null;
    }

    /**
     * Has no effect for this widget.
     *
     * @param flag Ignored.
     */
    public void setEnabled(boolean flag) {

    }

    /**
     * Gets the GUI component for this AbstractParamWidget.
     *
     * @return The GUI component for this AbstractParamWidget.
     */
    public Component getComponent() {
        return fPane;
    }
}
