// Stand-in for the host's com.mathworks.project.impl.model.Project: a project file and its configuration.
package com.mathworks.project.impl.model;

import java.io.File;

public class Project {
    private File fFile;
    private final Configuration fConfiguration;

    public Project(File file, Target target) {
        fFile = file;
        fConfiguration = new Configuration(this, target);
    }

    public File getFile() {
        return fFile;
    }

    public void setFile(File file) {
        fFile = file;
    }

    public Configuration getConfiguration() {
        return fConfiguration;
    }
}
