/*
 * Reads and writes project metadata as parameters of the configuration passed in, each under a key
 * from DeploymentPluginConstants, so the object holds no state of its own. Identifier, application
 * name and splash screen path must be non-empty, and the version must pass AuthoringValidator;
 * author, email, company, summary and description are stored as given. The three contact fields
 * can also be copied to and from user preferences, which lets one project's contact details become
 * the default for others.
 */
package com.mathworks.deployment.services;

import com.mathworks.deployment.plugin.DeploymentPluginConstants;
import com.mathworks.deployment.widgets.validation.AuthoringValidator;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.services.Prefs;
import com.mathworks.util.StringUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultProjectInformation implements GeneralProjectInformation, AuthoringInformation {

    /**
     * Preference keys that saveDefaultContact writes the contact fields to and
     * restoreDefaultContact reads them from.
     */
    private final static String PREF_VAR_DEFAULT_AUTHOR  = "pEZDeployDefaultAuthor";
    private final static String PREF_VAR_DEFAULT_EMAIL   = "pEZDeployDefaultEmail";
    private final static String PREF_VAR_DEFAULT_COMPANY = "pEZDeployDefaultCompany";

    @Override
    public void setIdentifier (@NotNull Configuration configuration, @NotNull String identifier)
            throws IllegalArgumentException {
        // Rejecting empty input keeps the GUID from being blanked here; an empty value would count
        // as missing to DefaultGuidManagement, which would replace it with a new UUID on
        // generateOrGetGuid.
        throwExceptionIfNullOrEmpty (identifier);
        configuration.setParamAsString(DeploymentPluginConstants.PARAM_GUID, identifier);
    }

    @Nullable
    @Override
    public String getIdentifier (@NotNull Configuration configuration) {
        // Returns whatever the GUID key holds, including a value written by DefaultGuidManagement.
        return configuration.getParamAsString(DeploymentPluginConstants.PARAM_GUID);
    }

    @Override
    public void setAppName (@NotNull Configuration configuration, @NotNull  String appName)
            throws IllegalArgumentException {
        throwExceptionIfNullOrEmpty (appName);
        configuration.setParamAsString(DeploymentPluginConstants.PARAM_APPNAME, appName);
    }

    @Nullable
    @Override
    public String getAppName (@NotNull Configuration configuration) {
        return configuration.getParamAsString(DeploymentPluginConstants.PARAM_APPNAME);
    }

    @Override
    public void setVersion (@NotNull Configuration configuration, @NotNull String version)
            throws IllegalStateException {
        // validateVersion returns null for an acceptable version; any non-null result raises
        // IllegalStateException with a localized message before the parameter is written.
        if (AuthoringValidator.validateVersion(version) != null)
            throw new IllegalStateException(BuiltInResources.getString("error.version.string"));
        configuration.setParamAsString(DeploymentPluginConstants.PARAM_VERSION, version);
    }

    @Nullable
    @Override
    public String getVersion (@NotNull Configuration configuration) {
        return configuration.getParamAsString(DeploymentPluginConstants.PARAM_VERSION);
    }

    @Override
    public void setSplashScreen (@NotNull Configuration configuration, @NotNull String filePath)
            throws IllegalArgumentException {
        throwExceptionIfNullOrEmpty (filePath);
        // The path is wrapped in a File as given, without a check that the file exists.
        configuration.setParamAsFile(DeploymentPluginConstants.PARAM_SCREENSHOT, new File(filePath));
    }

    @Nullable
    @Override
    public String getSplashScreen (@NotNull Configuration configuration) {
        final File screenshot = configuration.getParamAsFile(DeploymentPluginConstants.PARAM_SCREENSHOT);
        // Returns the absolute form, so a relative path set earlier, such as "splash.png", reads
        // back resolved against the process working directory.
        return screenshot != null ? screenshot.getAbsolutePath() : null;
    }

    @Override
    public void removeSplashScreen (@NotNull Configuration configuration) {
        // The guard skips the write when nothing is stored, so a second removal leaves the
        // configuration untouched.
        if (configuration.getParamAsFile(DeploymentPluginConstants.PARAM_SCREENSHOT) != null) {
            configuration.setParamAsFile(DeploymentPluginConstants.PARAM_SCREENSHOT, null);
        }
    }

    @Override
    public void setAuthorName (@NotNull Configuration configuration, @NotNull String authorName) {
        // The contact and text setters do no validation, so an empty string, or whatever
        // restoreDefaultContact reads from preferences, is stored unchanged.
        configuration.setParamAsString(DeploymentPluginConstants.PARAM_AUTHNAMEWATERMARK, authorName);
    }

    @Nullable
    @Override
    public String getAuthorName (@NotNull Configuration configuration) {
        return configuration.getParamAsString(DeploymentPluginConstants.PARAM_AUTHNAMEWATERMARK);
    }

    @Override
    public void setEmail (@NotNull Configuration configuration, @NotNull String email) {
        configuration.setParamAsString(DeploymentPluginConstants.PARAM_EMAIL, email);
    }

    @Nullable
    @Override
    public String getEmail (@NotNull Configuration configuration) {
        return configuration.getParamAsString(DeploymentPluginConstants.PARAM_EMAIL);
    }

    @Override
    public void setCompany (@NotNull Configuration configuration, @NotNull String company) {
        configuration.setParamAsString(DeploymentPluginConstants.PARAM_COMPANY, company);
    }

    @Nullable
    @Override
    public String getCompany (@NotNull Configuration configuration) {
        return configuration.getParamAsString(DeploymentPluginConstants.PARAM_COMPANY);
    }

    @Override
    public void setSummary (@NotNull Configuration configuration, @NotNull String summary) {
        configuration.setParamAsString(DeploymentPluginConstants.PARAM_SUMMARY, summary);
    }

    @Nullable
    @Override
    public String getSummary (@NotNull Configuration configuration) {
        return configuration.getParamAsString(DeploymentPluginConstants.PARAM_SUMMARY);
    }

    @Override
    public void setDescription (@NotNull Configuration configuration, @NotNull String description) {
        configuration.setParamAsString(DeploymentPluginConstants.PARAM_DESCRIPTION, description);
    }

    @Nullable
    @Override
    public String getDescription (@NotNull Configuration configuration) {
        return configuration.getParamAsString(DeploymentPluginConstants.PARAM_DESCRIPTION);
    }

    @Override
    public void saveDefaultContact(@NotNull  Configuration configuration) {
        // Reads through the getters, so a field never set on this project is written to
        // preferences as whatever the configuration returns for it, possibly null.
        Prefs.setStringPref(PREF_VAR_DEFAULT_AUTHOR,  this.getAuthorName(configuration));
        Prefs.setStringPref(PREF_VAR_DEFAULT_EMAIL,   this.getEmail(configuration));
        Prefs.setStringPref(PREF_VAR_DEFAULT_COMPANY, this.getCompany(configuration));
    }

    @Override
    public void restoreDefaultContact(@NotNull  Configuration configuration) {
        // Overwrites all three fields unconditionally, replacing any contact details already in
        // the project with the stored defaults.
        this.setAuthorName(configuration, Prefs.getStringPref(PREF_VAR_DEFAULT_AUTHOR));
        this.setEmail(configuration,      Prefs.getStringPref(PREF_VAR_DEFAULT_EMAIL));
        this.setCompany(configuration,    Prefs.getStringPref(PREF_VAR_DEFAULT_COMPANY));
    }

    /**
     * Throws an IllegalArgumentException if the string is null or empty.
     *
     * @param object The string to check
     */
    private static void throwExceptionIfNullOrEmpty(final String object) throws IllegalArgumentException {
        if (StringUtils.isEmpty(object)) {
            throw new IllegalArgumentException();
        }
    }
}
