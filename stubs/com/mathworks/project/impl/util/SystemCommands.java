// Stand-in for the host's com.mathworks.project.impl.util.SystemCommands: records the folders it is asked to show.
package com.mathworks.project.impl.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SystemCommands {
    /** Folders shown so far; the stand-in opens no file browser. */
    public static final List<File> OPENED = new ArrayList<>();

    public static void openFileBrowser(File folder, boolean select) throws IOException {
        OPENED.add(folder);
    }
}
