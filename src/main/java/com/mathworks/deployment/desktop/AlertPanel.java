/*
 * Lays out an icon next to wrapping alert text, one row and two columns, with the text column
 * taking any extra width. The supplied warning type becomes the component name, and
 * setWarningMessage replaces only the text while the icon stays as first given.
 */
package com.mathworks.deployment.desktop;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;

import javax.swing.ImageIcon;

public class AlertPanel extends MJPanel {
    private final WrappedTextArea fAlertTextArea;

    public AlertPanel(ImageIcon icon, String warningMessage, String warningType) {
        this.setLayout(new FormLayout("d, 5dlu, d:grow", "d"));
        this.setOpaque(false);
        CellConstraints cc = new CellConstraints();
        fAlertTextArea = new WrappedTextArea(warningMessage);
        fAlertTextArea.setOpaque(false);
        MJLabel alertLabel = new MJLabel(icon);
        add(alertLabel, cc.xy(1, 1));
        add(fAlertTextArea, cc.xy(3, 1));
        this.setName(warningType);
    }

    public void setWarningMessage(String aWarningMessage) {
        fAlertTextArea.setText(aWarningMessage);
    }
}
