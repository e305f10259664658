// Stand-in for the host's com.mathworks.project.impl.settingsui.validation.BasicTextValidator: checks a field's text on each edit.
package com.mathworks.project.impl.settingsui.validation;

import com.mathworks.deployment.widgets.WatermarkedMJTextField;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BasicTextValidator {
    private String fLastMessage;

    public BasicTextValidator(final WatermarkedMJTextField field, final ValidationRule rule) {
        field.addGranularChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                String message = rule.getErrorMessage(field.getActualText());
                if (fLastMessage != null && !fLastMessage.equals(message)) {
                    field.setErrorState(false, fLastMessage);
                }
                if (message != null) {
                    field.setErrorState(true, message);
                }
                fLastMessage = message;
            }
        });
    }
}
