/*
 * A concrete UI fileset over one FileSetInstance fixed at construction. getFiles and
 * getEditableFileSetInstance both read that instance, and each constructor registers a file-system
 * notifier, either filtered or unfiltered.
 */
package com.mathworks.deployment.model;

import com.mathworks.project.impl.model.FileSetInstance;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;

public class DefaultUIFileset extends AbstractUIFilesetImplementation {

    private FileSetInstance fFileSetInstance;

    /**
     * Package-private; this is the filtered variant that DefaultAnalyzableFileset uses.
     */
    DefaultUIFileset(FileSetInstance anInstance, FileFilter filter) {
        fFileSetInstance = anInstance;
        addFileChangeNotifier(fFileSetInstance, filter);
    }

    public DefaultUIFileset(FileSetInstance anInstance) {
        fFileSetInstance = anInstance;
        addFileChangeNotifier(fFileSetInstance);
    }

    @Override
    public Set<File> getFiles() {
        return fFileSetInstance.getFiles();
    }

    @Override
    public FileSetInstance getEditableFileSetInstance() {
        return fFileSetInstance;
    }

}
