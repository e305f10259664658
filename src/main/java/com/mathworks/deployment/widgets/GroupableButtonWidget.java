/*
 * Gives a widget's AbstractButton to code within this package.
 */
package com.mathworks.deployment.widgets;

import javax.swing.AbstractButton;

interface GroupableButtonWidget {
    public AbstractButton getGroupableButton();
}
