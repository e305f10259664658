// Stand-in for the host's com.mathworks.project.impl.ProjectPrefs.
package com.mathworks.project.impl;

import com.mathworks.services.Prefs;

import java.io.File;

public class ProjectPrefs {
    public static void setLastOpenProject(File file) {
        Prefs.setStringPref("LastOpenProject", file.getAbsolutePath());
    }
}
