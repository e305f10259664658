package com.mathworks.deployment.model;

import com.google.common.base.Preconditions;
import com.mathworks.mwswing.MJOptionPane;
import com.mathworks.project.impl.BuiltInResources;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Dialog helpers that must be called on the Swing event thread.
 */
public class DialogUtils {

    /**
     * Shows the "Unable to write log" dialog with a confirm button labelled by the caller and a "Cancel" button.
     * Returns true if the confirm button was chosen.
     */
    public static boolean showLogUnwritable(Component parent, String openLabel) {
        // Throws IllegalStateException when called off the event dispatch thread.
        Preconditions.checkState(SwingUtilities.isEventDispatchThread());
        Object[] buttons = {openLabel, BuiltInResources.getString("button.cancel")};
        int result = MJOptionPane.showOptionDialog(parent,
                BuiltInResources.getString("savelog.error.nonwritable"),
                BuiltInResources.getString("savelog.error.nonwritable.title"),
                MJOptionPane.DEFAULT_OPTION,
                MJOptionPane.ERROR_MESSAGE,
                null, // Icon; use default
                buttons,
                buttons[0]);

        // OK_OPTION equals index 0, the confirm button. Cancel, or closing the dialog, returns
        // false.
        return result == MJOptionPane.OK_OPTION;
    }
}
