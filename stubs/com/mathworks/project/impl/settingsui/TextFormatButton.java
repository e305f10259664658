// Stand-in for the host's com.mathworks.project.impl.settingsui.TextFormatButton: wraps the selected text of a widget in tags.
package com.mathworks.project.impl.settingsui;

import javax.swing.ImageIcon;
import com.mathworks.mwswing.MJButton;

import javax.swing.JTextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextFormatButton extends MJButton {
    public TextFormatButton(ImageIcon icon, final StringWidget widget, final String open, final String close) {
        super(icon);
        setFocusable(false);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JTextField field = widget.getField();
                String text = field.getText();
                int start = field.getSelectionStart();
                int end = field.getSelectionEnd();
                field.setText(text.substring(0, start) + open + text.substring(start, end) + close + text.substring(end));
            }
        });
    }
}
