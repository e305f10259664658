/*
 * Opens a target and warns that a log is unwritable.
 */
package com.mathworks.deployment.model;

import java.awt.Component;

public interface LogUnwritableService {
    void open();
    boolean showLogUnwritable(final Component parentComponent);
}
