package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Manages the icon files tied to a configuration. setIcon reports failure through IOException,
 * while the other methods declare no checked exceptions.
 */
public interface IconManagement
{
    /**
     * Set the icon of this project from the given file.
     *
     * @param config      Configuration for the icon
     * @param iconDir     File to take the icon from
     * @throws IOException if the icon cannot be set
     */
    void setIcon(Configuration config, File iconDir) throws IOException;

    /**
     * Get the icon files of the project.
     *
     * @param config Configuration for the icon
     * @return List of supported icon files for the project
     */
    List<File> getIconList(Configuration config);

    /**
     * Get the icon on this project.
     *
     * @return File icon of the project
     */
    File getIcon(Configuration config);

    /**
     * Removes the icons associated with this project
     */
    void removeIcon(Configuration config);
}
