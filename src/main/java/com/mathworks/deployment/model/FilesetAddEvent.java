/*
 * A change event with added files only; both constructors leave the removed list empty rather than
 * null.
 */
package com.mathworks.deployment.model;

import com.mathworks.deployment.filesetui.UIFileset;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

public class FilesetAddEvent extends FilesetChangedEvent {

    public FilesetAddEvent(UIFileset aFileset, Collection<File> aCollection) {
        super(aFileset, new LinkedList<File>(), aCollection);
    }

    public FilesetAddEvent(UIFileset aFileset, File anAddedFile) {
        // The null removed file goes to the single-file constructor, which turns it into an empty
        // list.
        super(aFileset, null, anAddedFile);
    }

}
