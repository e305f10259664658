package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes identifying metadata on a project configuration. Getters may return null when a
 * value has not been set. Setters may throw an unchecked exception, which their signatures declare
 * explicitly.
 */
public interface GeneralProjectInformation
{
    /**
     * Set the identifier for the project configuration
     *
     * @param identifier An String to represent the identifier, not null.
     */
    void setIdentifier(@NotNull Configuration projectConfiguration, @NotNull String identifier) throws RuntimeException;

    /**
     * Retrieve the identifier for the project configuration
     *
     * @return null or identifier.
     */
    @Nullable
    String getIdentifier(@NotNull Configuration projectConfiguration);

    /**
     * Set the app name for the project configuration
     *
     * @param appName An String to represent the app name, not null.
     */
    void setAppName(@NotNull Configuration projectConfiguration, @NotNull String appName) throws RuntimeException;

    /**
     * Retrieve the app name for the project configuration
     *
     * @return null or name.
     */
    @Nullable
    String getAppName(@NotNull Configuration projectConfiguration);

    /**
     * Set the version for the project configuration
     *
     * @param version An String to represent the version, not null.
     */
    void setVersion(@NotNull Configuration projectConfiguration, @NotNull String version) throws RuntimeException;

    /**
     * Retrieve the version for the project configuration
     *
     * @return null or version.
     */
    @Nullable
    String getVersion(@NotNull Configuration projectConfiguration);
}
