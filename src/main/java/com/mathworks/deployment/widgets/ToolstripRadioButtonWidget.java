package com.mathworks.deployment.widgets;

import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.settingsui.AbstractParamWidget;
import com.mathworks.project.impl.settingsui.DetailedToolTip;
import com.mathworks.toolstrip.components.TSComponent;
import com.mathworks.toolstrip.components.TSRadioButton;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles the Boolean field associated with a deployment parameter.
 * Uses a radio button as its GUI component.
 */
public class ToolstripRadioButtonWidget extends AbstractParamWidget<Boolean> implements GroupableButtonWidget, ToolstripWidget {
    /**
     * Listeners are notified on every state change, including rollover and press, not only on
     * selection.
     */
    private TSRadioButton fRadioButton;

    /**
     * Creates a new ToolstripRadioButtonWidget that is associated with a boolean
     * deployment parameter
     *
     * @param p       The boolean parameter
     * @param proj    The project whose configuration supplies the tooltip
     * @param caption The radio button text
     */
    public ToolstripRadioButtonWidget(Param p, Project proj, String caption) {
        fRadioButton = new TSRadioButton(caption);
        fRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                fireListeners();
            }
        });
        fRadioButton.setName(p.getKey() + ".radiobutton");

        DetailedToolTip.install(fRadioButton, proj.getConfiguration(), p);
    }

    /**
     * Has no effect for this widget.
     *
     * @param flag Ignored.
     */
    public void setEnabled(boolean flag) {
    }

    /**
     * A null value throws when it is unboxed.
     */
    public void setData(Boolean data) {
        fRadioButton.setSelected(data.booleanValue());
        fireListeners();
    }

    public Boolean getData() {
        return fRadioButton.isSelected();
    }

    public Component getComponent() {
        return fRadioButton;
    }

    public AbstractButton getGroupableButton() {
        return fRadioButton;
    }

    public TSComponent getToolstripComponent() {
        return fRadioButton;
    }
}
