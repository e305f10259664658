package com.mathworks.deployment.model;

import java.io.File;
import java.util.Collection;

/**
 * Listens to {@link com.mathworks.deployment.model.FilesetValidator#determineInvalidFiles}
 */
public interface FilesetValidationListener {
    /**
     * Callback to be executed after the process {@code determineInvalidFiles()} has
     * finished. {@code invalidFiles} may not be {@code null}.
     * @param invalidFiles a collection of all invalid files in the fileset
     */
    void postActionForInvalidFiles(Collection<File> invalidFiles);
}
