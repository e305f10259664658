// Stand-in for the host's com.mathworks.project.impl.desktop.DocumentHeaderPanel: a bold heading.
package com.mathworks.project.impl.desktop;

import com.mathworks.mwswing.MJLabel;

import java.awt.Font;

public class DocumentHeaderPanel extends MJLabel {
    public DocumentHeaderPanel(String text) {
        super(text);
        setFont(getFont().deriveFont(Font.BOLD));
    }
}
