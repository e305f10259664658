// Stand-in for the host's com.mathworks.project.impl.settingsui.StringWidget: a text field for a string param.
package com.mathworks.project.impl.settingsui;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import java.awt.Component;

public class StringWidget extends AbstractParamWidget<String> {
    private final JTextField fField;
    private int fCharacterLimit = Integer.MAX_VALUE;

    public StringWidget(String name) {
        this(new JTextField(), name);
    }

    protected StringWidget(JTextField field, String name) {
        fField = field;
        fField.setName(name);
        fField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireListeners();
            }

            public void removeUpdate(DocumentEvent e) {
                fireListeners();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        ((AbstractDocument) fField.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                int room = fCharacterLimit - fb.getDocument().getLength() + length;
                if (text != null && text.length() > room) {
                    text = text.substring(0, Math.max(room, 0));
                }
                super.replace(fb, offset, length, text, attrs);
            }
        });
    }

    public void setCharacterLimit(int limit) {
        fCharacterLimit = limit;
    }

    public JTextField getField() {
        return fField;
    }

    @Override
    public String getData() {
        return fField.getText();
    }

    @Override
    public void setData(String data) {
        if (!getData().equals(data == null ? "" : data)) {
            fField.setText(data);
        }
    }

    @Override
    public Component getComponent() {
        return fField;
    }

    @Override
    public void setEnabled(boolean enabled) {
        fField.setEnabled(enabled);
    }
}
