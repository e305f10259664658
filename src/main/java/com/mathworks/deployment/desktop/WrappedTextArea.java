/*
 * Makes a text area that reads like a plain label, with no border or background of its own.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.mwswing.MJTextArea;

/**
 * Multi-line read-only text area with word wrapping.
 */
public class WrappedTextArea extends MJTextArea {

    public WrappedTextArea() {
        this("");
    }

    public WrappedTextArea(final String text) {
        setText(text);
        setWrapStyleWord(true);
        setLineWrap(true);
        setEditable(false);
        setOpaque(false);
        setBorder(null);
        // With no highlighter, selected text is not painted as highlighted.
        setHighlighter(null);
    }
}
