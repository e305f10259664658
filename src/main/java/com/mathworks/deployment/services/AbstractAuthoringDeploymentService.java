/*
 * Adds per-project metadata accessors on top of the base service. Each method resolves the project
 * name to its open configuration through getConfiguration, then hands that configuration to a
 * delegate that reads or writes the value. Identifier, application name and version go to one
 * delegate; splash screen, author, contact details, summary and description go to the other. A
 * name with no open configuration makes getConfiguration throw InvalidProjectException before
 * either delegate is used.
 */
package com.mathworks.deployment.services;

import com.mathworks.project.api.InvalidProjectException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractAuthoringDeploymentService extends AbstractDeploymentService {

    /**
     * Delegate for the identifier, application name and version.
     */
    private GeneralProjectInformation fGeneralProjectInformation;

    /**
     * Delegate for the splash screen, author, contact details, summary and description.
     */
    private AuthoringInformation fAuthoringInformation;

    /**
     * Both fields refer to one DefaultProjectInformation, which implements both interfaces and
     * keeps all values in the configuration rather than in itself.
     */
    public AbstractAuthoringDeploymentService () {
        DefaultProjectInformation info = new DefaultProjectInformation ();
        fGeneralProjectInformation = info;
        fAuthoringInformation      = info;
    }

    /**
     * With the default delegate, a null or empty identifier throws IllegalArgumentException, and
     * the value is stored under the GUID key that DefaultGuidManagement also reads.
     */
    public void setIdentifier (@NotNull String projectName, @NotNull String identifier) throws InvalidProjectException {
        fGeneralProjectInformation.setIdentifier (getConfiguration (projectName), identifier);
    }

    @Nullable
    public String getIdentifier (@NotNull String projectName) throws InvalidProjectException {
        return fGeneralProjectInformation.getIdentifier (getConfiguration (projectName));
    }

    public void setApplicationName (@NotNull String projectName, @NotNull String name) throws InvalidProjectException {
        fGeneralProjectInformation.setAppName (getConfiguration (projectName), name);
    }

    @Nullable
    public String getApplicationName (@NotNull String projectName) throws InvalidProjectException {
        return fGeneralProjectInformation.getAppName (getConfiguration (projectName));
    }

    /**
     * With the default delegate, a version that AuthoringValidator rejects raises
     * IllegalStateException, and the stored version stays as it was.
     */
    public void setVersion (@NotNull String projectName, @NotNull String version) throws InvalidProjectException {
        fGeneralProjectInformation.setVersion (getConfiguration (projectName), version);
    }

    @Nullable
    public String getVersion (@NotNull String projectName) throws InvalidProjectException {
        return fGeneralProjectInformation.getVersion (getConfiguration (projectName));
    }

    /**
     * The path is stored as a File and getSplashScreen returns its absolute form, so a relative
     * path reads back resolved against the working directory.
     */
    public void setSplashScreen (@NotNull String projectName, @NotNull String filePath) throws InvalidProjectException {
        fAuthoringInformation.setSplashScreen (getConfiguration (projectName), filePath);
    }

    @Nullable
    public String getSplashScreen (@NotNull String projectName) throws InvalidProjectException {
        return fAuthoringInformation.getSplashScreen (getConfiguration (projectName));
    }

    /**
     * Clears the stored file only if one is set; on a project without a splash screen this does
     * nothing.
     */
    public void removeSplashScreen (@NotNull String projectName) throws InvalidProjectException {
        fAuthoringInformation.removeSplashScreen (getConfiguration (projectName));
    }

    public void setAuthorName (@NotNull String projectName, @NotNull String name) throws InvalidProjectException {
        fAuthoringInformation.setAuthorName (getConfiguration (projectName), name);
    }

    @Nullable
    public String getAuthorName (@NotNull String projectName) throws InvalidProjectException {
        return fAuthoringInformation.getAuthorName (getConfiguration (projectName));
    }

    public void setEmail (@NotNull String projectName, @NotNull String email) throws InvalidProjectException {
        fAuthoringInformation.setEmail (getConfiguration (projectName), email);
    }

    @Nullable
    public String getEmail (@NotNull String projectName) throws InvalidProjectException {
        return fAuthoringInformation.getEmail (getConfiguration (projectName));
    }

    public void setCompany (@NotNull String projectName, @NotNull String company) throws InvalidProjectException {
        fAuthoringInformation.setCompany (getConfiguration (projectName), company);
    }

    @Nullable
    public String getCompany (@NotNull String projectName) throws InvalidProjectException {
        return fAuthoringInformation.getCompany (getConfiguration (projectName));
    }

    public void setSummary (@NotNull String projectName, @NotNull String summary) throws InvalidProjectException {
        fAuthoringInformation.setSummary (getConfiguration (projectName), summary);
    }

    @Nullable
    public String getSummary (@NotNull String projectName) throws InvalidProjectException {
        return fAuthoringInformation.getSummary (getConfiguration (projectName));
    }

    public void setDescription (@NotNull String projectName, @NotNull String description) throws InvalidProjectException {
        fAuthoringInformation.setDescription (getConfiguration (projectName), description);
    }

    @Nullable
    public String getDescription (@NotNull String projectName) throws InvalidProjectException {
        return fAuthoringInformation.getDescription (getConfiguration (projectName));
    }

    /**
     * Copies this project's author, email and company into user preferences, so
     * restoreDefaultContact can later write them into this or another project.
     */
    public void saveDefaultContact (@NotNull String projectName) throws InvalidProjectException {
        fAuthoringInformation.saveDefaultContact (getConfiguration (projectName));
    }

    /**
     * Overwrites all three contact fields with whatever the preferences hold, so
     * saveDefaultContact should have been called first.
     */
    public void restoreDefaultContact (@NotNull String projectName) throws InvalidProjectException {
        fAuthoringInformation.restoreDefaultContact (getConfiguration (projectName));
    }

}
