package com.mathworks.deployment.services;

import com.mathworks.project.api.WritableConfiguration;

/**
 * Produces GUID strings for project configurations. Only generateOrGetGuid keeps an existing
 * value. regenerateGuid always replaces it.
 */
public interface GuidManagement
{
    /**
     * Get a GUID without setting it on the project.
     *
     * @return UUID
     */
    String generateGuid();

    /**
     * Set the UUID on the project configuration if it is null.
     *
     * @param projectConfiguration PluginConfiguration at project root
     * @return UUID
     */
    String generateOrGetGuid(WritableConfiguration projectConfiguration);

    /**
     * Set the new UUID for the given project configuration
     *
     * @param projectConfiguration Project configuration whose GUID should be set.
     */
    void regenerateGuid(WritableConfiguration projectConfiguration);
}
