package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

import java.io.File;
import java.util.Set;

/**
 * Interface for adding, removing, and retrieving user-defined resource
 * files in a project.
 */
public interface ResourceFileset
{
    /**
     * Adds resource files to the project. Assumes that the file(s)
     * represented by the supplied strings exist.
     *
     * @param project
     *            project for which to add the resource file(s)
     * @param resourcePath
     *            absolute path to the resource file(s)
     */
    void addResourceFile(Configuration project, String...resourcePath);

    /**
     * Removes resource files from the project. Assumes that the file(s)
     * represented by the supplied strings exist. If the
     * file does not exist in the project, the file will remain unchanged.
     *
     * @param project
     *            project for which to remove the resource file(s)
     * @param resourcePath
     *            absolute path to the resource file(s)
     */
    void removeResourceFile(Configuration project, String...resourcePath);

    /**
     * Gets the resource files within the project.
     * 
     * @param project
     *            project for which to get the resource files
     * @return the set of files
     */
    Set<File> getResourceFiles(Configuration project);
}
