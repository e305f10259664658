// Stand-in for the host's com.mathworks.project.impl.model.Fileset.
package com.mathworks.project.impl.model;

import java.io.File;
import java.util.Set;

public interface Fileset {
    FileSetDefinition getDefinition();

    Set<File> getFiles();

    boolean isEmpty();

    int getCurrentCount();

    boolean isUserRemovable(File file);
}
