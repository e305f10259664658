package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

import java.io.File;
import java.util.Set;

/**
 * Provides convenience methods for adding, removing, and retrieving
 * user-defined resource files and dependency files in a project.
 */
public class ResourceAndDependencyFilesetHandler implements ResourceFileset, DependencyFileset
{

    /**
     * Adds resource files to the project. Assumes that the file(s)
     * represented by the supplied strings exist.
     *
     * @see ResourceFileset#addResourceFile(Configuration, String...)
     */
    @Override
    public void addResourceFile(final Configuration project,final String...resourcePath)
    {
        // Resource paths go to the "fileset.resources" fileset; dependency methods below use
        // "fileset.depfun" instead.
        project.getFileSet("fileset.resources").add(FilenameUtils.stringsToFileSet(resourcePath));
    }

    /**
     * Removes resource files from the project. Assumes that the file(s)
     * represented by the supplied strings exist. If the
     * file does not exist in the project, the file will remain unchanged.
     *
     * @see ResourceFileset#removeResourceFile(Configuration, String...)
     */
    @Override
    public void removeResourceFile(final Configuration project,final String...resourcePath)
    {
        // Removal takes a list while addition takes a set, matching what FilenameUtils returns for
        // each.
        project.getFileSet("fileset.resources").remove(FilenameUtils.stringsToFileList(resourcePath));
    }

    /**
     * Gets the resource files within the project.
     * 
     * @see ResourceFileset#getResourceFiles(Configuration)
     */
    @Override
    public Set<File> getResourceFiles(final Configuration project)
    {
        // Returns whatever the fileset returns; callers should not assume it is a copy.
        return project.getFileSet("fileset.resources").getFiles();
    }

    /**
     * Adds dependency files to the project. Assumes that the file(s)
     * represented by the supplied strings exist.
     *
     * @see DependencyFileset#addDependencyFile(Configuration, String...)
     * */
    @Override
    public void addDependencyFile(final Configuration project,
            final String... resourcePath)
    {
        // Dependencies share the resource path conversion but target "fileset.depfun".
        project.getFileSet("fileset.depfun").add(FilenameUtils.stringsToFileSet(resourcePath));
    }

    /**
     * Removes dependency files from the project. Assumes that the file(s)
     * represented by the supplied strings exist. If the
     * file does not exist in the project, the file will remain unchanged.
     *
     * @see DependencyFileset#removeDependencyFile(Configuration, String...)
     */
    @Override
    public void removeDependencyFile(final Configuration project,
            final String... resourcePath)
    {
        project.getFileSet("fileset.depfun").remove(FilenameUtils.stringsToFileList(resourcePath));
    }

    /**
     * Gets the dependency files within the project.
     * 
     * @see DependencyFileset#getDependencyFiles(Configuration)
     */
    @Override
    public Set<File> getDependencyFiles(final Configuration project)
    {
        return project.getFileSet("fileset.depfun").getFiles();
    }
    
}
