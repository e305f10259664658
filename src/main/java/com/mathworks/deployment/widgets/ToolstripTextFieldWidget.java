/*
 * Edits a string parameter in a toolstrip text field and shows validation errors as a pink
 * background with the error text as the tooltip. Typed edits are reported to listeners only when
 * the field loses focus, while setData reports at once. The tooltip installed from the project
 * configuration is kept so clearValidationMessage can bring it back.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.project.api.Severity;
import com.mathworks.project.api.ValidationMessage;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.settingsui.AbstractParamWidget;
import com.mathworks.project.impl.settingsui.DetailedToolTip;
import com.mathworks.toolstrip.components.TSComponent;
import com.mathworks.toolstrip.components.TSTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles the String field associated with a deployment parameter.
 * Uses a Toolstrip text field as its GUI component.
 */
public class ToolstripTextFieldWidget extends AbstractParamWidget<String> implements ToolstripWidget {
    private TSTextField fTextField;
    private String fTooltip;
    /**
     * Set by an error message and reset only by clearValidationMessage.
     */
    private boolean fHasError;

    private final static Color ERROR_COLOR = new Color(0xFF, 200, 200);

    /**
     * Creates a new ToolstripTextFieldWidget that is associated with a String
     * deployment parameter.
     *
     * @param p    The String parameter
     * @param proj The project whose configuration supplies the tooltip
     */
    public ToolstripTextFieldWidget(Param p, Project proj) {
        fTextField = new TSTextField(12);

        fTextField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent focusEvent) {
            }

            public void focusLost(FocusEvent focusEvent) {
                fireListeners();
            }
        });
        fTextField.setName(p.getKey() + ".field");

        DetailedToolTip.install(fTextField, proj.getConfiguration(), p);
        // Captured after DetailedToolTip.install so the configured tooltip can be restored once an
        // error is cleared.
        fTooltip = fTextField.getToolTipText();

        fTextField.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent mouseEvent) {
                // While an error is shown, every mouse enter or exit reapplies the error
                // background; with no error these handlers leave the background alone.
                if (fHasError) {
                    fTextField.setBackground(ERROR_COLOR);
                }
            }

            public void mouseExited(final MouseEvent mouseEvent) {
                if (fHasError) {
                    fTextField.setBackground(ERROR_COLOR);
                }
            }
        });
    }

    public boolean showValidationMessage(ValidationMessage m) {
        // Only ERROR severity changes the field; other severities leave it as it is.
        if (m.getSeverity().equals(Severity.ERROR)) {
            fHasError = true;
            fTextField.setBackground(ERROR_COLOR);
            fTextField.setToolTipText(m.getText());
        }
        // Returns the stored flag, so a non-error message still returns true if an earlier error
        // has not been cleared.
        return fHasError;
    }

    public void clearValidationMessage() {
        fHasError = false;
        // Resets to a fixed light grey, not to whatever background the field had before the error.
        fTextField.setBackground(new Color(0xF8, 0xF8, 0xF8));
        fTextField.setToolTipText(fTooltip);
    }

    /**
     * Has no effect for this widget.
     *
     * @param flag Ignored.
     */
    public void setEnabled(boolean flag) {
    }

    public void setData(String data) {
        fTextField.setText(data);
        fireListeners();
    }

    public String getData() {
        return fTextField.getText();
    }

    public Component getComponent() {
        return fTextField;
    }

    public TSComponent getToolstripComponent() {
        return fTextField;
    }

    public TSTextField getToolstripTextField() {
        return fTextField;
    }
}
