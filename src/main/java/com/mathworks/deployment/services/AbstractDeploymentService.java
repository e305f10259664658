package com.mathworks.deployment.services;

import com.mathworks.deployment.plugin.DeploymentPluginConstants;
import com.mathworks.project.api.InvalidFormatException;
import com.mathworks.project.api.InvalidProjectException;
import com.mathworks.project.api.UnavailableTargetException;
import com.mathworks.project.impl.model.Configuration;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * {@link AbstractDeploymentService} is a base class to manage all the important project management functions.
 *
 * Services implemented by these functions are defined in this class:
 *
 * <ul>
 *   <li>Creating a new project</li>
 *   <li>Opening an existing project</li>
 *   <li>Closing an open project</li>
 *   <li>Saving a project</li>
 *   <li>Saving a project to a different location</li>
 *   <li>Identifying the configuration associated with a project</li>
 *   <li>Setting the target associated with an open project</li>
 * </ul>
 *
 */

public abstract class AbstractDeploymentService {

    // Tracks the open configurations by name
    private ConfigurationManager fConfigurationManager;

    /**
     * Performs the actual writing of project files for save and saveAs.
     */
    private SaveHandler fSaveHandler;


    public AbstractDeploymentService () {
        fConfigurationManager = new ConfigurationManager ();
        fSaveHandler = new SaveHandler ();
    }

    /**
     * Determines whether the specified project is open.
     *
     * @param configurationName The name of configuration to check
     * @return true if the specified project is in the workspace
     */
    public boolean isProjectOpen (String configurationName) {
        return fConfigurationManager.isConfigurationOpen (configurationName);
    }

    /**
     * Closes the specified project and saves any changes.
     *
     * @param configurationName The name of configuration to close
     * @throws InvalidProjectException if the configuration is invalid
     */
    public void closeProject (String configurationName) throws InvalidProjectException {
        closeProject (configurationName, true);
    }

    /**
     * Closes the specified project and optionally saves any changes.
     *
     * @param configurationName The name of configuration to close
     * @param saveBeforeClosing if true, the changes to the configuration will be saved
     * @throws InvalidProjectException if the configuration is invalid
     */
    public void closeProject (String configurationName, boolean saveBeforeClosing)
            throws InvalidProjectException {
        // Closing a project that is not open does nothing and saves nothing.
        if (fConfigurationManager.isConfigurationOpen (configurationName)) {
            if (saveBeforeClosing) {
                // The save result is ignored; the configuration is deregistered even if saving
                // failed.
                save (configurationName);
            }
            fConfigurationManager.closeConfiguration (configurationName);
        }
    }

    /**
     * Creates a new project
     *
     * @param parentDirectory location of the project file
     * @return configuration name (same as project name)
     * @throws InvalidProjectException if the project is invalid
     */
    public abstract String createNewProject (String parentDirectory) throws InvalidProjectException;

    /**
     * Creates a new project and returns the name associated with the new project configuration
     *
     * @param parentDirectory project file's parent directory
     * @param fileName file name not including .prj extension; can contain relative or absolute path
     *
     * @return name of configuration associated with new project
     */
    public String createNewProject(String parentDirectory, String fileName)
            throws InvalidProjectException, FileNotFoundException, InvalidFormatException, UnavailableTargetException {

        // The parent directory and file name are first turned into a single valid project file
        // location, then passed to the one-argument overload.
        return this.createNewProject(
                ProjectFileValidatorService.getValidProjectFileLocation(parentDirectory, fileName)
        );

    }

    /**
     * Opens an existing project
     *
     * @param absPath of the project file
     * @return configuration name
     * @throws InvalidFormatException if the specified file format is wrong
     * @throws UnavailableTargetException if the project file is invalid
     * @throws java.io.FileNotFoundException if the project file cannot be found
     * @throws InvalidProjectException if the project is invalid
     */
    public abstract String openProject (String absPath)
            throws InvalidFormatException, UnavailableTargetException, InvalidProjectException, FileNotFoundException;

    /**
     * Retrieves the currently open projects.
     *
     * @return String[] array of currently open project names
     */
    public String[] getOpenProjects() {
        Set<String> openConfigurations = fConfigurationManager.getOpenConfigurations();
        // Returns a copy, so callers can change the array without affecting the open set.
        return openConfigurations.toArray(new String[openConfigurations.size()]);
    }

    /**
     * Retrieves the project file location
     *
     * @param configurationName The name of the configuration to check
     * @return the project file location
     */
    public String getProjectFileLocation (String configurationName)
            throws InvalidProjectException {
        return getConfiguration (configurationName).getProject ().getFile ().getAbsolutePath ();
    }

    /**
     * Saves the specified project to the current project file.
     *
     * @param configurationName The name of the configuration to save
     */
    public boolean save (String configurationName) {
        // Unlike getConfiguration, this lookup is not null-checked, so an unknown name fails on
        // the getProject call.
        Configuration configuration = fConfigurationManager.getConfiguration (configurationName);
        return fSaveHandler.save (configuration.getProject ());
    }

    /**
     * Saves the specified project to the provided project file location
     *
     * @param configurationName The name of the configuration to save
     * @param absPath The path to the project file
     */
    public boolean saveAs (String configurationName, String absPath) {
        Configuration configuration = fConfigurationManager.getConfiguration (configurationName);
        return fSaveHandler.saveAs (configuration.getProject (), new File (absPath));
    }

    /**
     * Renames the specified configuration.
     *
     * @param originalName The original configuration name
     * @param newName The new configuration name
     */
    public void renameProject (String originalName, String newName) {
        // The name must belong to an open configuration, or to a configuration already registered
        // under newName.
        fConfigurationManager.renameConfiguration (originalName, newName);
    }

    /**
     * Retrieves the configuration associated with the provided configuration name.
     *
     * @param configurationName The name of the configuration to retrieve
     * @return the configuration associated with the name provided
     * @throws InvalidProjectException if the configuration is invalid
     */
    public Configuration getConfiguration (String configurationName)
            throws InvalidProjectException {
        Configuration configuration = fConfigurationManager.getConfiguration (configurationName);
        throwInvalidProjectExceptionIfNull (configuration);
        return configuration;
    }

    /**
     * Registers the specified configuration.
     *
     * @param configuration The configuration to be registered
     * @return the name of the registered configuration
     * @throws InvalidProjectException if the configuration is invalid
     */
    protected String openConfiguration (Configuration configuration)
            throws InvalidProjectException {
        // A null configuration becomes InvalidProjectException so it is never stored in the
        // registry.
        throwInvalidProjectExceptionIfNull (configuration);

        return fConfigurationManager.registerConfiguration (configuration);
    }

    /**
     * Throws a InvalidProjectException if a configuration is not valid.
     *
     * @param config The configuration to be checked.
     * @throws InvalidProjectException if the configuration is invalid
     */
    private void throwInvalidProjectExceptionIfNull (Configuration config)
            throws InvalidProjectException {
        if (config == null) {
            // The exception carries an empty message list; no detail about the missing
            // configuration is given.
            final Collection<String> emptyList = new ArrayList<String> ();
            throw new InvalidProjectException (emptyList);
        }
    }

    /**
     * Sets the target associated with the specified configuration.
     *
     * @param configurationName The name of the configuration
     * @param target The target type
     * @throws InvalidProjectException if the configuration is invalid
     */
    protected void setTarget (String configurationName, String target) throws InvalidProjectException {
        // The target is stored as a plain string parameter under PARAM_TARGET_TYPE.
        getConfiguration (configurationName).setParamAsString (DeploymentPluginConstants.PARAM_TARGET_TYPE, target);
    }

}
