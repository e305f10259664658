package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.FileSetInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainFilesetHandler implements MainFileset
{
    private final String fFileset;

    public MainFilesetHandler()
    {
        // Uses the default fileset key when no name is given.
        this("fileset.main");
    }

    public MainFilesetHandler(String filesetName)
    {
        fFileset = filesetName;
    }

    /**
     * Adds the named file to the main fileset if the file exists.
     *
     * @param config   Configuration to use for finding the fileset
     * @param filename Fully qualified name without quotes
     */
    @Override
    public void addMainFile(Configuration config, final String filename)
    {
        final FileSetInstance mainFs = config.getFileSet(fFileset);
        // A file that does not exist produces an empty set, so the call quietly adds nothing.
        mainFs.add(FilenameUtils.stringsToFileSet(filename));
    }

    /**
     * Removes the current main function from the fileset.
     *
     * @param config Configuration to use for finding the fileset
     */
    @Override
    public void removeMainFile(Configuration config)
    {
        final FileSetInstance mainFs = config.getFileSet(fFileset);
        Set<File> files = mainFs.getFiles();
        if (!files.isEmpty())
        {
            //Save off the file...
            List<File> removeList = new ArrayList<>();
            // Removes only the first file in the set's iteration order. If the set holds several
            // files, the rest stay.
            removeList.add(files.iterator().next());
            //Remove it from the fileset.
            mainFs.remove(removeList);
        }
    }

    /**
     * return the main file in this project
     *
     * @param config Configuration to use for finding the fileset
     * @return File the main file if it exists or null
     */
    @Override
    public File getMainFile(Configuration config)
    {
        try
        {
            final FileSetInstance mainFs = config.getFileSet(fFileset);
            final Set<File> oldFiles = mainFs.getFiles();
            if (oldFiles.isEmpty())
            {
                return null;
            }
            // If more than one file is present, which one is returned depends on the set's
            // iteration order.
            return oldFiles.iterator().next();
        }
        catch (IllegalArgumentException iae)
        {
            return null;
        }
        catch (IllegalStateException ise)
        {
            return null;
        }
    }
}
