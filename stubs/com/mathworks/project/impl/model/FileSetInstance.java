// Stand-in for the host's com.mathworks.project.impl.model.FileSetInstance: a definition and a set of absolute files.
package com.mathworks.project.impl.model;

import com.mathworks.project.api.ReadableEntityInstance;
import com.mathworks.project.api.WritableEntityInstance;
import com.mathworks.project.api.XmlReader;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FileSetInstance {
    private final FileSetDefinition fDefinition;
    private final Set<File> fFiles = new LinkedHashSet<>();
    private final PropertyChangeSupport fListeners = new PropertyChangeSupport(this);

    public FileSetInstance(FileSetDefinition definition) {
        fDefinition = definition;
    }

    public FileSetDefinition getDefinition() {
        return fDefinition;
    }

    /** A fresh copy of the files. */
    public Set<File> getFiles() {
        return new HashSet<>(fFiles);
    }

    public boolean isEmpty() {
        return fFiles.isEmpty();
    }

    public int getCurrentCount() {
        return fFiles.size();
    }

    /** Every file of the stand-in's filesets was added by the user. */
    public boolean isUserRemovable(File file) {
        return fFiles.contains(file.getAbsoluteFile());
    }

    public void add(Set<File> files) {
        change(files, true);
    }

    public void add(ReadableEntityInstance subset, Set<File> files) {
        add(files);
    }

    public void add(EntityInstance instance) {
    }

    public void add(DynamicFileSubset subset) {
    }

    public void remove(File file) {
        change(Collections.singleton(file), false);
    }

    public void remove(List<File> files) {
        change(files, false);
    }

    public void remove(ReadableEntityInstance subset, List<File> files) {
        remove(files);
    }

    public void removeAll() {
        change(getFiles(), false);
    }

    private void change(Collection<File> files, boolean add) {
        Set<File> old = getFiles();
        for (File file : files) {
            if (add) {
                fFiles.add(file.getAbsoluteFile());
            } else {
                fFiles.remove(file.getAbsoluteFile());
            }
        }
        if (!old.equals(fFiles)) {
            fListeners.firePropertyChange("files", old, getFiles());
        }
    }

    public Set<File> getNonSubsetFiles() {
        return getFiles();
    }

    public Set<File> getDynamicFiles() {
        return new HashSet<>();
    }

    public List<DynamicFileSubset> getDynamicSubsets() {
        return new ArrayList<>();
    }

    /** Null when every file is allowed by the definition, else the first refused path. */
    public String validateAdd(Set<File> files) {
        for (File file : files) {
            if (!fDefinition.allow(file)) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public String validateAdd(ReadableEntityInstance entity, Set<File> files) {
        return validateAdd(files);
    }

    public String validateAdd(ReadableEntityInstance entity, Set<File> files, boolean split) {
        return validateAdd(files);
    }

    public void normalize() {
    }

    public void assignDefaultName(EntityInstance entity, EntityInstance ignored) {
    }

    public WritableEntityInstance addEntity(String name, ReadableEntityInstance entity, String property) {
        return null;
    }

    public void removeEntity(ReadableEntityInstance from, ReadableEntityInstance entity) {
    }

    public XmlReader getCustomData(File file) {
        return null;
    }

    public Set<? extends WritableEntityInstance> getEntityInstances(File file) {
        return new HashSet<>();
    }

    public List<? extends WritableEntityInstance> getRootEntities() {
        return new ArrayList<>();
    }

    public List<? extends WritableEntityInstance> getChildren(ReadableEntityInstance entity) {
        return new ArrayList<>();
    }

    public Set<File> getFilesForEntity(ReadableEntityInstance entity) {
        return new HashSet<>();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        fListeners.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        fListeners.removePropertyChangeListener(listener);
    }
}
