/*
 * A single-instance UI fileset that also satisfies AnalyzableFileset, and its analyzable files are
 * all files of the instance. Its one analyzable listener is told after invalid files are dropped,
 * after a vanished file is removed and after user removals. User additions reach only the UI
 * listeners. Each public constructor also registers a UI listener.
 */
package com.mathworks.deployment.model;

import com.mathworks.deployment.filesetui.UIFilesetChangeListener;
import com.mathworks.project.impl.model.FileSetInstance;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;

/*
 * DefaultAnalyzableFileset is a UI fileset that notifies an
 * AnalyzableFilesChangedListener whenever its analyzable files change.
 */
public class DefaultAnalyzableFileset extends DefaultUIFileset implements AnalyzableFileset {

    /**
     * addAnalyzableFilesChangedListener replaces this listener rather than appending another.
     * fireAnalyzableFilesetListener calls it without a null check, so it must be set before any
     * removal.
     */
    private AnalyzableFilesChangedListener fAnalyzableFilesChangedListener;

    /**
     * Builds the unfiltered base fileset; it is reached only through the two-argument public
     * constructor.
     */
    private DefaultAnalyzableFileset(FileSetInstance anInstance) {
        super(anInstance);
    }

    public DefaultAnalyzableFileset(UIFilesetChangeListener listener, FileSetInstance anInstance, FileFilter filter) {
        super(anInstance, filter);
        this.addUIFilesetChangeListener(listener);
    }

    public DefaultAnalyzableFileset(UIFilesetChangeListener listener, FileSetInstance anInstance) {
        this(anInstance);
        this.addUIFilesetChangeListener(listener);
    }

    @Override
    public void fireAnalyzableFilesetListener() {
        fAnalyzableFilesChangedListener.analyzableFilesChanged();
    }

    @Override
    public Collection<File> getAnalyzableFiles() {
        return this.getEditableFileSetInstance().getFiles();
    }

    @Override
    public void addAnalyzableFilesChangedListener(AnalyzableFilesChangedListener listener) {
        this.fAnalyzableFilesChangedListener = listener;
    }

    @Override
    public void postActionForInvalidFiles(Collection<File> files) {
        super.postActionForInvalidFiles(files);
        fireAnalyzableFilesetListener();
    }

    @Override
    public void removeNonexistentFile(File aFile) {
        // Checked here as well as in the base, so the analyzable listener is not told when the
        // file was already gone.
        if (getEditableFileSetInstance().getFiles().contains(aFile)) {
            super.removeNonexistentFile(aFile);
            fireAnalyzableFilesetListener();
        }
    }
    
    @Override
    public void removeUserInput(Collection<File> theFiles) {
        super.removeUserInput(theFiles);
        this.fireAnalyzableFilesetListener();
    }
}
