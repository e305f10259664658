/*
 * Ties a fileset instance to a strategy. The constructor hands the instance to the strategy, takes
 * the strategy's cached listener and registers it on the instance, and dispose unregisters that
 * same listener.
 */
package com.mathworks.deployment.model;

import com.mathworks.project.impl.model.FileSetInstance;

import java.beans.PropertyChangeListener;

public class FileSetContainer {

    private FileSetInstance fileSetInstance;
    private FileAnalysisServiceStrategy fFileAnalysisServiceStrategy;
    PropertyChangeListener propertyChangeListener;
    
    public FileSetContainer(FileSetInstance aFileSetInstance, FileAnalysisServiceStrategy aFileAnalysisServiceStrategy) {
        // Must come before getPropertyChangeListener so the strategy knows the instance when it
        // builds the listener.
        aFileAnalysisServiceStrategy.setFileSetInstance(aFileSetInstance);
        fileSetInstance = aFileSetInstance;
        this.fFileAnalysisServiceStrategy = aFileAnalysisServiceStrategy;
        propertyChangeListener = this.fFileAnalysisServiceStrategy.getPropertyChangeListener();
        fileSetInstance.addPropertyChangeListener(propertyChangeListener);
    }

    private void removeListener() {
        fileSetInstance.removePropertyChangeListener(propertyChangeListener);
    }

    public void dispose() {
        removeListener();
    }

}
