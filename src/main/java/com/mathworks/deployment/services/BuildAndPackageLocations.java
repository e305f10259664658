/*
 * Defines per-configuration getters and setters for the intermediate, output and files-only
 * folders, the log location, additional MCC parameters and the clean-build flag. Paths are passed
 * as absolute strings, and one method resets the folders to their defaults.
 */
package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

public interface BuildAndPackageLocations {

    public void setIntermediateDirectory (Configuration configuration, String absPath);

    public String getIntermediateDirectory (Configuration configuration);

    public void setOutputDirectory (Configuration configuration, String absPath);

    public String getOutputDirectory (Configuration configuration);

    public void setFilesOnlyDirectory (Configuration configuration, String absPath);

    public String getFilesOnlyDirectory (Configuration configuration);

    public void setAdditionalMCCParameters (Configuration configuration, String parameters);

    public String getAdditionalMCCParameters (Configuration configuration);

    public void setLogLocation (Configuration configuration, String absPath);

    public String getLogLocation (Configuration configuration);

    public void setEnableCleanBuild (Configuration configuration, boolean enabled);

    public boolean getEnableCleanBuild (Configuration configuration);

    /**
     * Takes no values; the implementation decides which folder settings to reset and what their
     * defaults are.
     */
    public void restoreDefaultSettingsFolders (Configuration config);

}
