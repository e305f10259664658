// Stand-in for the host's com.mathworks.project.impl.settingsui.WatermarkedStringWidget: a string widget that shows a grey hint while empty.
package com.mathworks.project.impl.settingsui;

import javax.swing.JTextField;
import java.awt.Color;
import java.awt.Graphics;

public class WatermarkedStringWidget extends StringWidget {
    public WatermarkedStringWidget(final String watermark, String name) {
        super(new JTextField() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (getText().isEmpty() && !hasFocus() && watermark != null) {
                    g.setColor(Color.GRAY);
                    g.drawString(watermark, getInsets().left + 2, getHeight() / 2 + g.getFontMetrics().getAscent() / 2 - 1);
                }
            }
        }, name);
    }
}
