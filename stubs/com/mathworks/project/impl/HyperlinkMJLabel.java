// Stand-in for the host's com.mathworks.project.impl.HyperlinkMJLabel: a label drawn as a link that reports clicks while enabled.
package com.mathworks.project.impl;

import com.mathworks.mwswing.MJLabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.util.Collections;

public class HyperlinkMJLabel extends MJLabel {
    public HyperlinkMJLabel(String text) {
        super(text);
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public HyperlinkMJLabel(String text, MouseListener listener) {
        this(text);
        addClickEvent(listener);
    }

    public HyperlinkMJLabel(String text, MouseListener listener, String name) {
        this(text, listener);
        setName(name);
    }

    public void addClickEvent(final MouseListener listener) {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled()) {
                    listener.mouseClicked(e);
                }
            }
        });
    }

    public void addUnderline() {
        setFont(getFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
    }

    public void formatAsError() {
        setForeground(Color.RED);
    }
}
