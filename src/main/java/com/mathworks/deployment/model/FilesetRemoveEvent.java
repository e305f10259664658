package com.mathworks.deployment.model;

import com.mathworks.deployment.filesetui.UIFileset;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Event representing a set of files being removed from a fileset.
 */
public class FilesetRemoveEvent extends FilesetChangedEvent {

    /**
     * The added-files collection is an empty list, not null, so listeners can iterate it without a
     * null check.
     */
    FilesetRemoveEvent(UIFileset fileset,
                              Collection<File> removedFiles) {
        super(fileset, removedFiles, new LinkedList<File>());
    }

    /**
     * Unlike the collection constructor, this one passes null as the added side.
     */
    FilesetRemoveEvent(UIFileset fileset, File file) {
        super(fileset, file, null);
    }
}
