// Stand-in for the host's com.mathworks.mlwidgets.importtool.Fader: fades a window out, then hides it.
package com.mathworks.mlwidgets.importtool;

import javax.swing.Timer;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public class Fader {
    private final Window fWindow;
    private final Timer fTimer;

    public Fader(final Window window) {
        fWindow = window;
        fTimer = new Timer(100, e -> {
            float opacity = fWindow.getOpacity() - 0.05f;
            if (opacity <= 0) {
                ((Timer) e.getSource()).stop();
                fWindow.setVisible(false);
            } else {
                fWindow.setOpacity(opacity);
            }
        });
        fTimer.setInitialDelay(3000);
    }

    public static boolean isTranslucencySupported() {
        return !GraphicsEnvironment.isHeadless() && GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
    }

    public void fade() {
        fTimer.restart();
    }

    public void reset() {
        fTimer.stop();
        fWindow.setOpacity(1f);
    }
}
