/*
 * Loads a project file into a Configuration and returns it only when its target key matches the
 * requested one. A missing file or a different target ends in an exception instead.
 */
package com.mathworks.deployment.services;

import com.mathworks.project.api.InvalidFormatException;
import com.mathworks.project.api.InvalidProjectException;
import com.mathworks.project.api.UnavailableTargetException;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.ProjectManager;
import com.mathworks.project.impl.plugin.PluginManager;

import java.io.File;
import java.util.ArrayList;

public class ProjectConfigurationFactory
{
    @SuppressWarnings("deprecation")
    public static Configuration openProject(String projectFile, String targetKey) throws UnavailableTargetException, InvalidFormatException, InvalidProjectException
    {
        final File file = new File(projectFile);
        if (file.exists())
        {
            PluginManager.allowMatlabThreadUse();
            final Configuration config = ProjectManager.load(file,false,false).getConfiguration();
            // The key must match exactly. On a mismatch, an InvalidProjectException is thrown with
            // an empty list.
            if(!config.getTargetKey().equals(targetKey))
            {
                //the project does not belong to the requested target
                throw new InvalidProjectException(new ArrayList<>());
            }

            return config;
        }
        // A missing path throws an unchecked IllegalStateException rather than one of the declared
        // checked exceptions.
        throw new java.lang.IllegalStateException("The project file " + projectFile + " does not exist.");
    }
}
