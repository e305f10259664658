// Stand-in for the host's com.mathworks.project.impl.ProjectGUI: holds the current client and project, and opens project files.
package com.mathworks.project.impl;

import com.mathworks.project.impl.desktop.AbstractProjectClient;
import com.mathworks.project.impl.desktop.ProjectClient;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.ProjectManager;

import java.io.File;

public class ProjectGUI {
    private static final ProjectGUI sInstance = new ProjectGUI();
    private ProjectClient fClient;
    private Project fProject;

    public static ProjectGUI getInstance() {
        return sInstance;
    }

    /** The host shows a plug-in's client; the example or a test plays the host here. */
    public void setCurrentClient(ProjectClient client) {
        fClient = client;
    }

    public ProjectClient getCurrentClient() {
        return fClient;
    }

    public ProjectClient getClient(boolean create) {
        return fClient;
    }

    public boolean isCurrentClient(ProjectClient client) {
        return client == fClient;
    }

    public Project getCurrentProject() {
        return fProject;
    }

    public void closeCurrentProject() {
        fProject = null;
    }

    public void open(File file, boolean headless) {
        open(file, null, headless, false, null, null);
    }

    /** Loads the file, hands it to the current client and then runs afterOpening. */
    public void open(File file, Object target, boolean headless, boolean showErrors, Object parent, Runnable afterOpening) {
        try {
            fProject = ProjectManager.load(file, headless, showErrors);
        } catch (Exception e) {
            if (fClient instanceof AbstractProjectClient) {
                ((AbstractProjectClient) fClient).loadingFailed();
            }
            return;
        }
        if (fClient instanceof AbstractProjectClient) {
            ((AbstractProjectClient) fClient).setProject(fProject);
        }
        if (afterOpening != null) {
            afterOpening.run();
        }
    }
}
