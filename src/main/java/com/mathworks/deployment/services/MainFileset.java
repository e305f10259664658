/*
 * Declares how to add a main file by filename, remove it, and look up a configuration's main file.
 */
package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

import java.io.File;

public interface MainFileset
{
    void addMainFile(Configuration config, String filename);

    void removeMainFile(Configuration config);

    File getMainFile(Configuration config);
}
