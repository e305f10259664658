/*
 * Supplies the button indices for OK and Help in a message dialog. They are fixed once when the
 * class loads: on Macintosh OK is index 1 and Help is index 0; on other platforms OK is index 0
 * and Help is index 1.
 */
package com.mathworks.deployment.util;

import com.mathworks.util.PlatformInfo;

/**
 * Utility methods for platform-dependent operations.
 */
public class PlatformUtils
{
    private static int MESSAGE_DIALOG_OK_OPTION = 0;
    private static int MESSAGE_DIALOG_HELP_OPTION = 1;
    static
    {
        if (PlatformInfo.isMacintosh())
        {
            MESSAGE_DIALOG_OK_OPTION = 1;
            MESSAGE_DIALOG_HELP_OPTION = 0;
        }
        else
        {
            MESSAGE_DIALOG_OK_OPTION = 0;
            MESSAGE_DIALOG_HELP_OPTION = 1;
        }
    }

    public static int getOkOptionIndex()
    {
        return MESSAGE_DIALOG_OK_OPTION;
    }

    public static int getHelpOptionIndex()
    {
        return MESSAGE_DIALOG_HELP_OPTION;
    }
}
