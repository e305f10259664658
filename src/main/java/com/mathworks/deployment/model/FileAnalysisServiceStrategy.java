/*
 * Base for strategies that turn fileset property changes into work on a FileAnalysisService.
 * Subclasses create the listener, which is built once on first request and cached, so adding it
 * and later removing it use the same object.
 */
package com.mathworks.deployment.model;

import com.mathworks.deployment.services.FileAnalysisService;
import com.mathworks.project.impl.model.FileSetInstance;

import java.beans.PropertyChangeListener;

public abstract class FileAnalysisServiceStrategy {

    private PropertyChangeListener fPropertyChangeListener;
    /**
     * Protected so subclass listeners can read it. FileSetContainer sets it before asking for the
     * listener.
     */
    protected FileSetInstance fFileSetInstance;
    private FileAnalysisService fFileAnalysisService;
    
    public FileAnalysisServiceStrategy(FileAnalysisService anAnalysisService) {
        fFileAnalysisService = anAnalysisService;
    }

    public void setFileSetInstance(FileSetInstance aFileSetInstance) {
        fFileSetInstance = aFileSetInstance;
    }
    
    public abstract PropertyChangeListener createPropertyChangeListener();
    
    public PropertyChangeListener getPropertyChangeListener() {
        if (fPropertyChangeListener == null) {
            fPropertyChangeListener = createPropertyChangeListener();
        }
        return fPropertyChangeListener;
    }
    
    protected FileAnalysisService getFileAnalysisService() {
        return fFileAnalysisService;
    }

}
