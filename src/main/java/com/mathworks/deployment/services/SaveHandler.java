package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.MessageHandler;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.ProjectManager;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Handles saving a project model.
 */
public class SaveHandler
{

    /**
     * Answers every prompt with OK_OPTION so saving never blocks on a dialog.
     */
    private static MessageHandler sMessageHandler = new MessageHandler()
    {

        @Override
        public int showMessage(int type, String dlgTitle, String msg,
                int buttons)
        {
            return JOptionPane.OK_OPTION;
        }

        @Override
        public int showMessage(int type, String dlgTitle, String msg,
                Object[] options, Object initialValue)
        {
            return JOptionPane.OK_OPTION;
        }
    };

    /**
     * Saves project model to file system.
     * 
     * @param project
     *            The project model
     * @return If the function was successful
     */
    public boolean save(Project project)
    {
        try
        {
            // An IOException becomes a false return; other failures propagate.
            return ProjectManager.saveWithoutHandler(project, sMessageHandler);
        } catch (IOException e)
        {
            return false;
        }
    }
    
	/**
	 * Save a project model to a specified file
	 * @param project instance of the model
	 * @param file to save it as
	 * @return If the function was successful
	 */
	public boolean saveAs(Project project, File file)
	{
		// The file is set before refreshing resources so the refresh sees the new location.
		project.setFile(file);
		if(project.getConfiguration().getResourceManager() != null)
		{
			// A failed refresh is only printed and does not stop the save.
			try
			{
				project.getConfiguration().getResourceManager().refreshResourceDirectory();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		return save(project);
	}
}
