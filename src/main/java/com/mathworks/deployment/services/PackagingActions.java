package com.mathworks.deployment.services;

import com.mathworks.project.api.InvalidProjectException;
import com.mathworks.project.impl.model.Configuration;

/**
 * Build and packaging operations on the project at the root of a configuration. Only
 * packageProjectAsync returns before the work is done.
 */
public interface PackagingActions
{
    /**
     * Build the project at the root of this configuration. Returns on completion of the build.
     *
     * @param configuration Configuration of the project whose root should be built.
     */
    void buildProject(Configuration configuration) throws InvalidProjectException;

    /**
     * Package the project at the root of this configuration. Returns on completion of the packaging.
     *
     * @param configuration Configuration of the project whose root should be packaged.
     *
     * @throws InvalidProjectException if the project is invalid
     * @throws PackagingException if packaging fails
     */
    void packageProject(Configuration configuration) throws InvalidProjectException, PackagingException;

    /**
     * Package the project at the root of this configuration. Returns immediately. The BuildProcessMonitor can be
     * asked about the status of packaging.
     *
     * @param pluginConfiguration Configuration of the project whose root should be packaged.
     */
    BuildProcessMonitor packageProjectAsync(Configuration pluginConfiguration) throws InvalidProjectException;

    /**
     * Is the build of this configuration outdated.
     *
     * @param configuration configuration at project root
     * @return true iff the build is outdated
     */
    boolean isBuildOutdated(Configuration configuration);

    /**
     * Do we believe that the packaging process has finished based on the status of this configuration.
     *
     * @param configuration configuration at project root that is currently packaging
     * @return true iff we believe that this project has finished packaging
     */
    boolean isPackagingFinished(Configuration configuration);

    /**
     * If the last package action failed, and a dependency analysis was run during packaging, then
     * the analysis results are returned. If the last package action failed for another reason
     * another message will be returned. Otherwise it returns an empty string.
     */
    String getBuildMessage(Configuration configuration);
}
