/*
 * Gives widgets a way to expose their toolstrip component.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.toolstrip.components.TSComponent;

interface ToolstripWidget {
    TSComponent getToolstripComponent();
}
