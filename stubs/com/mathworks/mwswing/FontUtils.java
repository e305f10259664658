// Stand-in for the host's com.mathworks.mwswing.FontUtils.
package com.mathworks.mwswing;

import javax.swing.UIManager;
import java.awt.Font;

public class FontUtils {
    public static Font getSystemUIFont() {
        return UIManager.getFont("TextField.font");
    }
}
