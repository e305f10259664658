/*
 * A hybrid fileset over a local and a shared instance. It tells its single
 * AnalyzableFilesChangedListener after invalid-file cleanup, after removal of a vanished file and
 * after user removals, and it reports the editable instance's files as its analyzable files.
 */
package com.mathworks.deployment.model;

import com.mathworks.project.impl.model.FileSetInstance;

import java.io.File;
import java.util.Collection;

public class AnalyzableHybridFileset extends HybridFileset implements AnalyzableFileset {

	/**
	 * Only one listener is kept. It must be set before any notification, since
	 * fireAnalyzableFilesetListener calls it without a null check.
	 */
	private AnalyzableFilesChangedListener fAnalyzableFilesChangedListener;

	public AnalyzableHybridFileset(FileSetInstance localInstance, FileSetInstance sharedInstance) {
		super(localInstance, sharedInstance);
		assert !localInstance.equals(sharedInstance);
	}

	@Override
    public void postActionForInvalidFiles(Collection<File> files) {
		super.postActionForInvalidFiles(files);
        fireAnalyzableFilesetListener();
    }

    @Override
    public void removeNonexistentFile(File aFile) {
    	// Presence is checked first so the analyzable listener fires only when a file was actually
    	// removed.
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

}
