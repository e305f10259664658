package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * {@link ConfigurationManager} is a class to manage all open configurations
 *
 */
final class  ConfigurationManager {

    // Map of currently open platform configurations,
    // where the key is the configuration name and the
    // value is the configuration
    private Map<String, Configuration> fConfigurations;


    public ConfigurationManager() {
        fConfigurations = new HashMap<String, Configuration>();
    }

    /**
     * Adds the specified configuration to the registry, keyed by configuration name.
     *
     * @param configuration The configuration to add
     * @return the name of the configuration
     */
    public String registerConfiguration (Configuration configuration) {
        // Registering a second configuration with the same name replaces the first.
        fConfigurations.put (configuration.getName (), configuration);
        return configuration.getName ();
    }

    /**
     * Determines if a specified name is currently registered to a configuration
     *
     * @param configName The configuration to test
     * @return true if configName is registered
     */
    public boolean isConfigurationOpen (String configName) {
        return fConfigurations.containsKey (configName);
    }

    /**
     * Registers a new configuration name against an existing configuration.
     *
     * @param currentConfigurationName The old configuration name
     * @param newConfigurationName The new configuration name
     */
    public void renameConfiguration (String currentConfigurationName, String newConfigurationName) {
        if (isConfigurationOpen (currentConfigurationName)) {
            // Moves the entry to its new key; an existing entry under the new name is overwritten.
            fConfigurations.put (newConfigurationName, fConfigurations.remove(currentConfigurationName));
        }
        // Runs even when the old name was not open; if the new name is also unknown, get returns
        // null and this throws NullPointerException.
        fConfigurations.get (newConfigurationName).setName (newConfigurationName);
    }

    /**
     * Deregisters a configuration from the registry
     *
     * @param configName The configuration to remove
     */
    public void closeConfiguration (String configName) {
        fConfigurations.remove (configName);
    }

    /**
     * Retrieves the configuration associated with the provided configuration name.
     *
     * @param configName The name of the configuration to retrieve
     * @return the configuration associated with the name provided
     */
    public Configuration getConfiguration(String configName) {
        return fConfigurations.get(configName);
    }

    /**
     * Retrieves a set of currently open configurations.
     *
     * @return the set of open configuration names
     */
    public Set<String> getOpenConfigurations() {
        // Returns the live key set, which changes as projects open and close.
        return fConfigurations.keySet();
    }

}
