/*
 * A UI fileset that exposes its analyzable files and notifies a registered listener when they
 * change.
 */
package com.mathworks.deployment.model;

import com.mathworks.deployment.filesetui.UIFileset;

import java.io.File;
import java.util.Collection;

public interface AnalyzableFileset extends UIFileset {
    public void fireAnalyzableFilesetListener();
    public Collection<File> getAnalyzableFiles();
    public void addAnalyzableFilesChangedListener(AnalyzableFilesChangedListener listener);
}
