/*
 * Declares operations to match a project file to an app's main file, to create a project in a
 * directory, and to open a project in the GUI and run its analysis.
 */
package com.mathworks.deployment.services;

import com.mathworks.project.api.InvalidFormatException;
import com.mathworks.project.api.InvalidProjectException;
import com.mathworks.project.api.UnavailableTargetException;

import java.io.FileNotFoundException;

public interface AppDesignerDeployable {
    boolean doesProjectContainMainFile(String projfile, String appfile);
    String createNewProject(final String parentDirectory, final String projectName)
            throws InvalidProjectException, FileNotFoundException, InvalidFormatException, UnavailableTargetException;
    void openProjectInGUIandRunAnalysis(String name) throws Exception;
}
