// Stand-in for the host's com.mathworks.project.impl.settingsui.validation.ValidationRule.
package com.mathworks.project.impl.settingsui.validation;

import java.awt.event.KeyEvent;

public abstract class ValidationRule {
    /** The message for a typed key, or null when the key is fine. */
    public abstract String getErrorMessage(KeyEvent keyEvent);

    /** The message for the whole text, or null when it is fine. */
    public abstract String getErrorMessage(String completeText);
}
