package com.mathworks.deployment.model;

import com.mathworks.deployment.services.FileConsumer;
import com.mathworks.project.impl.model.FileSetInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * A UI fileset combining an editable fileset instance with the fileset instance
 * maintained by the file analysis service.
 */
public class HybridFileset extends AbstractUIFilesetImplementation implements FileConsumer {
    private FileSetInstance fEditableFilesetInstance;
    private FileSetInstance fFileAnalysisServiceFilesetInstance;
    private int fNumberOfFilesets;


    /**
     * With a single instance both fields refer to it, and the count of 1 stops the methods below
     * from acting on it twice.
     */
    public HybridFileset(FileSetInstance filesetInstance) {
        this(filesetInstance, filesetInstance);
        this.fNumberOfFilesets = 1;
    }

    public HybridFileset(FileSetInstance editableFilesetInstance, FileSetInstance fileAnalysisFilesetInstance) {
        fEditableFilesetInstance = editableFilesetInstance;
        fFileAnalysisServiceFilesetInstance = fileAnalysisFilesetInstance;
        this.fNumberOfFilesets = 2;

        // Listen to changes to the editable fileset if it is a separate instance
        if (!fEditableFilesetInstance.equals(fFileAnalysisServiceFilesetInstance)) {
            this.addFileChangeNotifier(fEditableFilesetInstance);
        }
        // Listen to changes to the file analysis service fileset
        this.addFileChangeNotifier(fFileAnalysisServiceFilesetInstance);
    }

    @Override
    public void consumeFiles(Collection<File> files) {
        // Starts from every current file; the files still wanted are then taken out of this set.
        Collection<File> fileAnalysisServiceRemovedFiles = new LinkedList<>(fFileAnalysisServiceFilesetInstance.getFiles());
        Collection<File> fileAnalysisServiceAddedFiles;

        // Identify which files the user has added / removed
        if(files == null){
            fileAnalysisServiceAddedFiles = null;
        }
        else{
            // Figure out what should be removed
            fileAnalysisServiceRemovedFiles.removeAll(files);

            // Figure out what should be added
            fileAnalysisServiceAddedFiles = new LinkedList<File>(files);
            fileAnalysisServiceAddedFiles.removeAll(fFileAnalysisServiceFilesetInstance.getFiles());
        }

        // Update the file analysis services fileset
        // Remove from the fileset
        if(fileAnalysisServiceRemovedFiles != null && !fileAnalysisServiceRemovedFiles.isEmpty()){
            fFileAnalysisServiceFilesetInstance.remove(new ArrayList<File>(fileAnalysisServiceRemovedFiles));
        }
        // Add to the fileset
        if(fileAnalysisServiceAddedFiles != null &&!fileAnalysisServiceAddedFiles.isEmpty()){
        // HashSet used for efficiency in Collection impl
            fFileAnalysisServiceFilesetInstance.add(new HashSet<File>(fileAnalysisServiceAddedFiles));
        }


        // The event is sent even when nothing changed, and its added side may be null.
        this.fireDataChangedUIListeners(new FilesetChangedEvent(this, fileAnalysisServiceRemovedFiles, fileAnalysisServiceAddedFiles));
    }

    private boolean hasMultipleFilesetInstances(){
        return this.fNumberOfFilesets >= 2;
    }

    @Override
    public void remove(File fileToRemove) {
        // Find the instance where the file exists
        if (hasMultipleFilesetInstances() && getEditableFileSetInstance().getFiles().contains(fileToRemove)) {
            getEditableFileSetInstance().remove(fileToRemove);
        }
        // Remove from backend fileset if it exists in that fileset
        else if (fFileAnalysisServiceFilesetInstance.getFiles().contains(fileToRemove)) {
            fFileAnalysisServiceFilesetInstance.remove(fileToRemove);
        }
    }

    @Override
    public void removeAll(){
        if(hasMultipleFilesetInstances()){
            getEditableFileSetInstance().removeAll();
        }
        fFileAnalysisServiceFilesetInstance.removeAll();
    }

    @Override
    public boolean isEmpty() {
        return getEditableFileSetInstance().isEmpty() && fFileAnalysisServiceFilesetInstance.isEmpty();
    }

    @Override
    public int getCurrentCount() {
        return getFiles().size();
    }

    @Override
    public Set<File> getFiles() {
        // The sets are merged, so a file held by both instances is counted once in
        // getCurrentCount.
        Set<File> files = new HashSet<>(fFileAnalysisServiceFilesetInstance.getFiles());
        if (hasMultipleFilesetInstances()) {
            files.addAll(getEditableFileSetInstance().getFiles());
        }
        return files;
    }

    @Override
    public boolean isUserRemovable(File fileToRemove) {
        Set<File> filesDisplayedToUser = fFileAnalysisServiceFilesetInstance.getFiles();
        return getEditableFileSetInstance().isUserRemovable(fileToRemove) || filesDisplayedToUser.contains(fileToRemove);
    }

    @Override
    public FileSetInstance getEditableFileSetInstance() {
        return fEditableFilesetInstance;
    }


}
