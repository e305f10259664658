package com.mathworks.deployment.util;

import com.google.common.base.Preconditions;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.api.ReadableConfiguration;
import com.mathworks.project.impl.model.Configuration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * Utility methods for project models.
 */
public class ConfigurationUtils
{

    private ConfigurationUtils()
    {
        // Do not allow instantiation.
        throw new AssertionError("ConfigurationUtils is a utility class.");
    }
    
    /**
     * Checks whether a supplied fileset is a singleton fileset.
     * 
     * @param project
     *            A project model
     * @param filesetName
     *            The name of the fileset to check
     * @return Whether the fileset has 1 file
     */
    public static boolean isSingletonFileSet(final ReadableConfiguration project,final String filesetName)
    {
        return project.getFileSet(filesetName).getCurrentCount() == 1;
    }
    
    /**
     * Returns the file in a singleton fileset.
     * 
     * @param project
     *            The project model
     * @param filesetName
     *            Name of the fileset
     * @return The file
     */
    public static File getSingletonFileSet(final ReadableConfiguration project,final String filesetName)
    {
    	// Throws IllegalArgumentException unless the fileset holds exactly one file, so next()
    	// below cannot fail.
    	Preconditions.checkArgument(isSingletonFileSet(project, filesetName), "Fileset '%s' does not have 1 file.", filesetName);
    	return project.getFileSet(filesetName).getFiles().iterator().next();
    }
    
    /**
     * Add a listener to a fileset in the project. The listener is run on the
     * event dispatch thread whenever the fileset reports a property change.
     * 
     * @param project
     *            A project model
     * @param filesetName
     *            The name of the fileset to add listener to
     * @param listener
     *            Listener to be notified
     */
    public static void addFileSetListener(final Configuration project, final String filesetName, final Runnable listener)
    {
        project.getFileSet(filesetName).addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Fires on every property change, whatever the property, and always hands off to
                // the event dispatch thread.
                MJUtilities.runOnEventDispatchThread(listener);
            }
        });
    }
    
}
