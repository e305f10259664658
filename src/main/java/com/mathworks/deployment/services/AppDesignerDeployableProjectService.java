package com.mathworks.deployment.services;

import com.mathworks.deployment.desktop.FileAnalysisServiceClient;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.api.InvalidFormatException;
import com.mathworks.project.api.UnavailableTargetException;
import com.mathworks.project.impl.ProjectGUI;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.ProjectManager;
import com.mathworks.project.impl.plugin.PluginManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 *  Service to allow App Deployable projects to be matched and opened for analysis.
 */
public class AppDesignerDeployableProjectService {


    /**
     * Loads the project headless and checks whether it targets the given key and has the given main file.
     * @param projfile The project file path.
     * @param appfile The application file to compare against the project's main file.
     * @param targetKey The expected target key.
     * @param fileSet The fileset that provides the main file.
     * @return If it found the specific matching project or not.
     */
    public static boolean doesProjectContainMainFile(final String projfile, final String appfile,
            final String targetKey, final MainFileset fileSet) {
        // A file that cannot be loaded, or has an unknown format or target, counts as no match and
        // is not an error.
        Project project = loadProject(projfile);

        if (project == null)
        {
            return false;
        }

        // The main file is looked up before the target check, but a target mismatch still returns
        // false first.
        final File file = getMainFileFromProject(project, fileSet);
        if (! projectMatchesTarget(project, targetKey) )
        {
            return false;
        }

        if (file == null)
        {
            return false;
        }

        // Convert file into a Path
        Path filePath = Paths.get(file.toURI());
        // Convert appfile to a Path
        Path appfilePath = Paths.get(appfile);

        boolean result = false;
        try {
            // isSameFile compares the files on disk, so different spellings of one path still
            // match; any I/O error, such as a missing file, gives false.
            result = Files.isSameFile(filePath, appfilePath);
        } catch (IOException ignored){
        }

        return result;

    }

    /**
     * Return true if the given project is of the same target type as the passed in target key or not.
     * @param project The project.
     * @param targetKey The target's key.
     * @return If the key matches it returns true, else false.
     */
    private static boolean projectMatchesTarget(Project project, String targetKey) {
        // Assumes the loaded project has a configuration and a target with a key; a missing one
        // raises NullPointerException.
        return project.getConfiguration().getTarget().getKey().equals(targetKey);
    }

    /**
     * Loads the project from the following path, returns null if it is unable to load or if the format/target not found.
     * @param path The filepath.
     * @return The loaded project or null.
     */
    private static Project loadProject(String path) {
        File file = new File(path);
        // Allow MATLAB thread use.
        PluginManager.allowMatlabThreadUse();
        try {
            // Loads from an absolute path, so a relative path resolves against the working
            // directory.
            return ProjectManager.load(file.getAbsoluteFile(), true, false);
        }
        catch (InvalidFormatException | UnavailableTargetException e) {
            return null;
        }
    }

    /**
     * Find the main file from the given properties.
     * @param project
     * @param fileSet
     * @return The Main file, or null if it cannot be determined.
     * @throws IllegalArgumentException
     */
    private static File getMainFileFromProject(Project project, MainFileset fileSet) throws IllegalArgumentException {
        Configuration configuration = project.getConfiguration();

        try {
            // An IllegalArgumentException from the fileset means no main file can be determined
            // and becomes null.
            return fileSet.getMainFile(configuration);
        }
        catch(IllegalArgumentException ignored) {
            return null;
        }
    }


    /**
     * Opens the following project in the GUI and, once it is the current project, performs the file analysis.
     * @param projectLocation The location of the project.
     */
    public static void openProjectInGUIandRunAnalysis(final String projectLocation) {
        // All GUI work runs on the event dispatch thread.
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                final ProjectGUI projectGUI = ProjectGUI.getInstance();
                Runnable afterOpeningRunnable = new Runnable() {
                    public void run() {
                        // Analysis runs only if, after opening, the current project is the one at
                        // projectLocation; if another project ends up current, nothing is
                        // analysed.
                        if (projectGUI.getCurrentProject() != null) {
                            Configuration configuration = projectGUI.getCurrentProject().getConfiguration();
                            // The location must equal the absolute path of the configuration file
                            // exactly as a string.
                            if (configuration != null && projectLocation.equals(configuration.getFile().getAbsolutePath())) {
                                ((FileAnalysisServiceClient) projectGUI.getCurrentClient()).getFileAnalysisService().doFileAnalysisService();
                            }
                        }
                    }
                };
                projectGUI.open(new File(projectLocation), null, false, false, null, afterOpeningRunnable);
            }
        });
    }
}
