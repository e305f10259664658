package com.mathworks.deployment.util;

import com.mathworks.util.Log;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.IllegalComponentStateException;
import java.awt.Window;

/**
 * Utility methods for drawing graphics.
 */
public class GraphicUtils
{
    private GraphicUtils()
    {
        // Prevent instantiation.
        throw new AssertionError("Utility class");
    }

	/**
	 * 
	 * @return true if translucency for transparent windows is available; false
	 *         otherwise
	 */
	public static boolean isTranslucencyAvailable()
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
	}
	
	/**
	 * Set the supplied window to be transparent.
	 * 
	 * @param window
	 *            A window
	 */
	public static void setTranslucent(Window window)
	{
        Color currentColor = window.getBackground();
        try
        {
            // Alpha 0 keeps the RGB values but makes the background fully transparent; unsupported
            // windows only log.
            window.setBackground(new Color(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue(),
                    0));
        } catch (IllegalComponentStateException | UnsupportedOperationException e)
        {
            Log.logException(e);
        }
	}

}
