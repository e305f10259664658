/*
 * Records which files a fileset change removed and which it added.
 */
package com.mathworks.deployment.model;

import com.mathworks.deployment.filesetui.UIFileset;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

public class FilesetChangedEvent
{
    private Collection<File> fAddedFiles;
    private Collection<File> fRemovedFiles;
    private UIFileset fFileset;

    /**
     * Stores both collections by reference, so later changes by the caller show in the event. Note
     * that the removed collection comes before the added one.
     */
    public FilesetChangedEvent(UIFileset aFileset, Collection<File> removedFiles, Collection<File> addedFiles) {
        fFileset = aFileset;
        fAddedFiles = addedFiles;
        fRemovedFiles = removedFiles;
    }

    /**
     * A null file gives an empty list, never null: (fs, null, f) yields nothing removed and [f]
     * added.
     */
    public FilesetChangedEvent(UIFileset aFileset, File aRemovedFile, File aAddedFile) {
        fFileset = aFileset;
        
        fAddedFiles = new LinkedList<File>();
        if (aAddedFile != null) {
            fAddedFiles.add(aAddedFile);
        }

        fRemovedFiles = new LinkedList<File>();
        if (aRemovedFile != null) {
            fRemovedFiles.add(aRemovedFile);
        }
    }

    public Collection<File> getFilesRemoved() {
        return fRemovedFiles;
    }

    public Collection<File> getFilesAdded() {
        return fAddedFiles;
    }
}
