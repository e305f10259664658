/*
 * Tests WatermarkedMJTextField and the balloon tooltip by showing them in real frames, so a
 * display is needed. Components are built and changed on the event thread through edt, then read
 * back. Each test assigns fFrame, which closeFrame disposes after the test.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.deployment.desktop.BalloonTooltipHandler;
import com.mathworks.deployment.widgets.validation.NameFormatRule;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.project.impl.ResourceUtils;
import org.junit.After;
import org.junit.Test;

import javax.swing.JDialog;
import java.awt.Component;
import java.awt.Window;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class WatermarkedMJTextFieldTest {
    /**
     * Each test must assign this before it ends, because closeFrame disposes it unconditionally.
     */
    private MJFrame fFrame;

    @After
    public void closeFrame() throws Exception {
        edt(() -> fFrame.dispose());
    }

    @Test
    public void fieldShowsWatermarkWhenEmptyAndErrorStateWhileTheRuleFails() throws Exception {
        final WatermarkedMJTextField[] field = new WatermarkedMJTextField[1];
        edt(() -> {
            field[0] = new WatermarkedMJTextField("Type a name", "name.field");
            field[0].addValidator(new NameFormatRule());
            fFrame = new MJFrame();
            fFrame.add(field[0]);
            fFrame.pack();
            // Keeps the shown frame from taking keyboard focus.
            fFrame.setFocusableWindowState(false);
            fFrame.setVisible(true);
        });
        WatermarkedMJTextField f = field[0];
        // While empty, getText returns the watermark and getActualText returns "".
        assertEquals("Type a name", f.getText());
        assertEquals("", f.getActualText());
        assertTrue(f.isEmpty());

        // The surrounding spaces are trimmed to "bad?name"; '?' breaks NameFormatRule, so the
        // background turns to ERROR_COLOR.
        edt(() -> f.setText(" bad?name "));
        assertEquals("bad?name", f.getActualText());
        assertEquals(ResourceUtils.ERROR_COLOR, f.getBackground());

        edt(() -> f.setText("good"));
        assertEquals("good", f.getActualText());
        assertEquals(ResourceUtils.TEXTFIELD_BACKGROUND, f.getBackground());

        // Clearing the text returns the field to its empty, watermarked state.
        edt(() -> f.setText(""));
        assertEquals("", f.getActualText());
        assertTrue(f.isEmpty());
    }

    @Test
    public void balloonShowsForAComponentOnAFrameAndHidesOnClick() throws Exception {
        final Component[] target = new Component[1];
        edt(() -> {
            fFrame = new MJFrame();
            target[0] = new WatermarkedMJTextField("", "target");
            fFrame.add(target[0]);
            fFrame.pack();
            fFrame.setVisible(true);
        });
        edt(() -> BalloonTooltipHandler.createBalloonTooltipWarning("Check this", target[0]));
        // Lets pending events run so the balloon window exists before the scan below.
        flush();
        JDialog balloon = null;
        // The balloon is found among all windows by its name and by being on screen.
        for (Window window : Window.getWindows()) {
            if ("balloon.popup.message".equals(window.getName()) && window.isShowing()) {
                balloon = (JDialog) window;
            }
        }
        assertNotNull(balloon);
        assertNotNull(find(balloon, javax.swing.JLabel.class, l -> "Check this".equals(l.getText())));
        // A click on the panel inside the balloon is expected to hide it.
        click(find(balloon, com.mathworks.mwswing.MJPanel.class, p -> true));
        assertFalse(balloon.isShowing());
    }
}
