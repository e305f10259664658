// Stand-in for the host's com.mathworks.widgets.HyperlinkTextLabel: HTML text whose links go to a handler; plain text is one link.
package com.mathworks.widgets;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import java.awt.Color;

public class HyperlinkTextLabel {
    public interface HyperlinkHandler {
        void processHyperlink(String description);
    }

    private final JEditorPane fPane = new JEditorPane("text/html", "");

    public HyperlinkTextLabel(String html, final HyperlinkHandler handler) {
        fPane.setEditable(false);
        fPane.setOpaque(false);
        fPane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                handler.processHyperlink(e.getDescription());
            }
        });
        setText(html);
    }

    public JEditorPane getComponent() {
        return fPane;
    }

    public void setText(String html) {
        fPane.setText(html.contains("<a ") ? html : "<a href=\"\">" + html + "</a>");
    }

    public void setHyperlinkColor(Color color) {
    }

    public void setFontColor(Color color) {
        fPane.setForeground(color);
    }
}
