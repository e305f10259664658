/*
 * Creates random UUID strings and keeps one stored under the configuration's GUID key.
 * generateOrGetGuid creates a value only when none is stored, so repeated calls return the same
 * string, while regenerateGuid always replaces it.
 */
package com.mathworks.deployment.services;

import com.mathworks.deployment.plugin.DeploymentPluginConstants;
import com.mathworks.project.api.WritableConfiguration;

import java.util.UUID;

public class DefaultGuidManagement implements GuidManagement {

    @Override
    public String generateGuid () {
        return UUID.randomUUID().toString();
    }

    @Override
    public String generateOrGetGuid(WritableConfiguration configuration) {
        generateGUIDIfNonePrevious (configuration);
        return configuration.getParamAsString (DeploymentPluginConstants.PARAM_GUID);
    }

    @Override
    public void regenerateGuid(WritableConfiguration configuration) {
        configuration.setParamAsString (DeploymentPluginConstants.PARAM_GUID, generateGuid ());
    }

    private void generateGUIDIfNonePrevious (WritableConfiguration config) {
        if (!hasGUID (config)) regenerateGuid (config);
    }

    /**
     * Treats null, empty and whitespace-only values as missing, so a stored value of "  " is
     * replaced by a fresh UUID.
     */
    private boolean hasGUID (WritableConfiguration config) {
        return config.getParamAsString (DeploymentPluginConstants.PARAM_GUID) != null &&
                !config.getParamAsString (DeploymentPluginConstants.PARAM_GUID).trim().isEmpty ();
    }

}
