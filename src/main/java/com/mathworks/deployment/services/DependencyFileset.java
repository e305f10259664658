package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

import java.io.File;
import java.util.Set;

/**
 * Files a configuration depends on in addition to its main file.
 */
public interface DependencyFileset {

    /**
     * Adds the specified dependency files to the configuration.
     *
     * @param configuration The configuration to use
     * @param paths A set of file paths to be added to the configuration
     */
    public void addDependencyFile (Configuration configuration, String... paths);

    /**
     * Removes the specified dependency files from the configuration.
     *
     * @param configuration The configuration to use
     * @param paths A set of file paths to be removed from the project configuration
     */
    public void removeDependencyFile (Configuration configuration, String... paths);

    /**
     *
     * Retrieves a set of dependency files associated with the application.
     *
     * @param configuration The configuration to use
     * @return the set of dependency files
     */
    public Set<File> getDependencyFiles (Configuration configuration);

}
