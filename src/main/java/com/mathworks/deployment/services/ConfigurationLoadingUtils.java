package com.mathworks.deployment.services;

import com.mathworks.project.api.InvalidFormatException;
import com.mathworks.project.api.UnavailableTargetException;

/**
 * {@link ConfigurationLoadingUtils} holds common methods for creating, opening and closing configurations.
 *
 */
public interface ConfigurationLoadingUtils {

    /**
     * Creates a new project
     *
     * @param parentDirectory where the project is saved.
     * @return boolean to indicate whether the creation is successful
     */
    public boolean createConfiguration (String parentDirectory);

    /**
     * Opens an existing project
     *
     * @param absPath of the project file
     * @return boolean to indicate whether the opening is successful
     * @throws InvalidFormatException if the specified file format is wrong
     * @throws UnavailableTargetException if the configured target is not available
     */
    public boolean openConfiguration (String absPath) throws UnavailableTargetException, InvalidFormatException;

    /**
     * Close a project
     *  @param configName The name of the configuration
     */
    public void closeConfiguration(String configName);
}
