/*
 * Base for UI-facing filesets. Subclasses supply the editable FileSetInstance through
 * getEditableFileSetInstance, and most methods here simply delegate to it. On top of that
 * delegation it adds user-level add and remove operations that filter against the fileset
 * definition, fire FilesetAddEvent or FilesetRemoveEvent to registered UIFilesetChangeListeners,
 * and rerun validation after additions. The constructor creates a validator with this object as
 * its listener, and file-system notifiers registered by subclass constructors call back so that
 * files gone from disk are dropped. dispose cancels the validator and disposes every notifier.
 */
package com.mathworks.deployment.model;

import com.mathworks.deployment.filesetui.FilesetFileSystemChangeNotifier;
import com.mathworks.deployment.filesetui.FilesetSystemChangeNotifier;
import com.mathworks.deployment.filesetui.UIFileset;
import com.mathworks.deployment.filesetui.UIFilesetChangeListener;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.api.ReadableEntityInstance;
import com.mathworks.project.api.WritableEntityInstance;
import com.mathworks.project.api.XmlReader;
import com.mathworks.project.impl.model.DynamicFileSubset;
import com.mathworks.project.impl.model.EntityInstance;
import com.mathworks.project.impl.model.FileSetDefinition;
import com.mathworks.project.impl.model.FileSetInstance;
import com.mathworks.util.ParameterRunnable;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractUIFilesetImplementation
        implements UIFileset, FilesetValidationListener {

    /**
     * UI listeners are called synchronously, in registration order, by fireDataChangedUIListeners;
     * a listener added twice is called twice.
     */
    private List<UIFilesetChangeListener> fFilesetUIComponents;
    /** Notifiers that report files of this fileset that have disappeared from the file system */
    private List<FilesetSystemChangeNotifier> fFileChangeNotifiers = new LinkedList<FilesetSystemChangeNotifier>();
    private static final long DEFAULT_DELETE_DELAY_MS = 250L;

    /**
     * This is the current validator. setValidator swaps it and moves this object's listener
     * registration to the new one, and validateFiles and dispose always use whichever validator is
     * current.
     */
    private FilesetValidator fFilesetValidator;

    public AbstractUIFilesetImplementation() {
        this.fFilesetUIComponents = new LinkedList<UIFilesetChangeListener>();

        // We use the default validator here and at the same time pass along the
        // validation results to the subclasses -- and other listeners -- by implementing
        // the interface.
        this.fFilesetValidator = new DefaultFilesetValidator();
        fFilesetValidator.addFilesetValidationListener(this);
    }

    /**
     * Creates a notifier that reports changed files of this fileset to the callback from
     * getChangeNotifierRunnable, and keeps the notifier so dispose can release it. Subclass
     * constructors call this method.
     */
    protected void addFileChangeNotifier(FileSetInstance anInstance) {
        FilesetSystemChangeNotifier notifier = new FilesetFileSystemChangeNotifier(this, getChangeNotifierRunnable());
        notifier.setDeleteDelay(DEFAULT_DELETE_DELAY_MS, TimeUnit.MILLISECONDS);
        fFileChangeNotifiers.add(notifier);
    }

    protected void addFileChangeNotifier(FileSetInstance anInstance, FileFilter filter) {
        FilesetSystemChangeNotifier notifier = new FilesetFileSystemChangeNotifier(this, getChangeNotifierRunnable(), filter);
        notifier.setDeleteDelay(DEFAULT_DELETE_DELAY_MS, TimeUnit.MILLISECONDS);
        fFileChangeNotifiers.add(notifier);
    }

    /**
     * Builds the callback each notifier runs with a reported file. Existence is checked when the
     * callback runs, so a file that exists again by then is kept. Only a missing file is removed,
     * and that removal, along with the UI event it fires, is handed to
     * MJUtilities.runOnEventDispatchThread rather than run on the notifier's thread.
     */
    private ParameterRunnable<File> getChangeNotifierRunnable()
    {
        return new ParameterRunnable<File>() {
            @Override
            public void run(final File file) {
                if (!file.exists()) {
                    MJUtilities.runOnEventDispatchThread(new Runnable() {
                        @Override
                        public void run() {
                            removeNonexistentFile(file);
                        }
                    });
                }
            }
        };
    }

    /**
     * Removes the files reported as invalid and fires one remove event that lists them. The files
     * are copied into an ArrayList because the instance's remove takes a List. An empty collection
     * removes nothing but still fires an event with no files.
     */
    @Override
    public void postActionForInvalidFiles(Collection<File> files) {
        getEditableFileSetInstance().remove(new ArrayList<File>(files));
        fireDataChangedUIListeners(new FilesetRemoveEvent(this, files));
    }
    
    /**
     * The file is removed and announced only if the instance still holds it. A second report for
     * the same file, or one for a file the user already removed, fires no event.
     */
    @Override
    public void removeNonexistentFile(File aFile) {
        if (getEditableFileSetInstance().getFiles().contains(aFile)) {
            this.remove(aFile);
            fireDataChangedUIListeners(new FilesetRemoveEvent(this, aFile));
        }
    }

    /**
     * Detaches this listener from the old validator so it stops calling back, then attaches to the
     * new one. The argument must not be null, because it is dereferenced right away.
     */
    @Override
    public void setValidator(FilesetValidator validator) {
        if (fFilesetValidator != null) {
            fFilesetValidator.removeFilesetValidationListener(this);
        }

        fFilesetValidator = validator;
        fFilesetValidator.addFilesetValidationListener(this);
    }

    /**
     * Files the definition rejects are removed from the caller's set itself, so the set must be
     * mutable and the caller sees the filtered result. For example, with {a.m, b.txt} and a
     * definition that rejects b.txt, only a.m is added, with no subset, and one add event with
     * {a.m} fires before validation. If every file is rejected, nothing is added, no event fires
     * and no validation runs.
     */
    @Override
    public void addUserInput(Set<File> theFiles) {
        // Rejected files are gathered first and removed after the loop, because removing from
        // theFiles while iterating over it would throw ConcurrentModificationException.
        Collection<File> disallowedFiles = new ArrayList<File>();
        for (File file : theFiles) {
            if (!getEditableFileSetInstance().getDefinition().allow(file)) {
                disallowedFiles.add(file);
            }
        }

        theFiles.removeAll(disallowedFiles);

        if (!theFiles.isEmpty()) {
            add(null, theFiles);
            fireDataChangedUIListeners(new FilesetAddEvent(this, theFiles));
            // Runs after listeners have seen the add event. With DefaultFilesetValidator it checks
            // every file in the instance, not only the new ones.
            validateFiles();
        }
    }

    @Override
    public void validateFiles() {
        fFilesetValidator.determineInvalidFiles(getEditableFileSetInstance());
    }

    /**
     * A new HashSet is built because the set overload needs a Set it can remove rejected files
     * from.
     */
    @Override
    public void addUserInput(File aFile) {
        this.addUserInput(new HashSet<File>(Arrays.asList(aFile)));
    }

    /**
     * Removes each file, then fires one remove event listing every requested file, including any
     * the instance did not hold. No validation follows.
     */
    @Override
    public void removeUserInput(Collection<File> theFiles) {
        for (File file : theFiles) {
            this.remove(file);
        }
        fireDataChangedUIListeners(new FilesetRemoveEvent(this, theFiles));
    }

    /**
     * Goes through the collection overload so that subclass overrides of
     * removeUserInput(Collection), such as those that notify analyzable-file listeners, also run
     * for a single file.
     */
    @Override
    public void removeUserInput(File aFile) {
        Set<File> files = new HashSet<File>();
        files.add(aFile);
        this.removeUserInput(files);
    }

    @Override
    public void addUIFilesetChangeListener(UIFilesetChangeListener filesetChangeListener) {
        fFilesetUIComponents.add(filesetChangeListener);
    }

    @Override
    public void removeUIFilesetChangeListener(UIFilesetChangeListener filesetChangeListener) {
        fFilesetUIComponents.remove(filesetChangeListener);
    }

    @Override
    public void fireDataChangedUIListeners(FilesetChangedEvent anEvent) {
        for (UIFilesetChangeListener listener : fFilesetUIComponents) {
            listener.updateUIWithCurrentData(anEvent);
        }
    }

    @Override
    public void dispose() {
        fFilesetValidator.cancel();
        for (FilesetSystemChangeNotifier notifier : this.fFileChangeNotifiers) {
            notifier.dispose();
        }
    }

    /**
     * This method and the delegating mutators below change the instance directly and fire no UI
     * event and no validation, unlike the user-input methods above.
     */
    public void add(EntityInstance anInstance) {
        getEditableFileSetInstance().add(anInstance);
    }

    public void add(DynamicFileSubset aSubset) {
        getEditableFileSetInstance().add(aSubset);
    }

    /**
     * Also used by removeUserInput and removeNonexistentFile, which fire the remove event
     * themselves.
     */
    public void remove(File aFile) {
        getEditableFileSetInstance().remove(aFile);
    }

    public void removeAll() {
        // To signify the "removal", we get all of this object's files BEFORE they are removed,
        // and call fire...L with a FilesetRemoveEvent indicating that they are no longer
        // in this object.
        Set<File> previousFiles = this.getFiles();
        getEditableFileSetInstance().removeAll();
        fireDataChangedUIListeners(new FilesetRemoveEvent(this, previousFiles));
    }

    public Set<File> getNonSubsetFiles() {
        return getEditableFileSetInstance().getNonSubsetFiles();
    }

    public Set<File> getDynamicFiles() {
        return getEditableFileSetInstance().getDynamicFiles();
    }

    public String validateAdd(final ReadableEntityInstance instance, final Set<File> files, boolean split) {
        return getEditableFileSetInstance().validateAdd(instance, files, split);
    }

    public void normalize() {
        getEditableFileSetInstance().normalize();
    }

    public void assignDefaultName(EntityInstance entity, EntityInstance ignoredInstance) {
        getEditableFileSetInstance().assignDefaultName(entity, ignoredInstance);
    }

    public List<DynamicFileSubset> getDynamicSubsets() {
        return getEditableFileSetInstance().getDynamicSubsets();
    }

    @Override
    public FileSetDefinition getDefinition() {
        return getEditableFileSetInstance().getDefinition();
    }

    @Override
    public boolean isEmpty() {
        return getEditableFileSetInstance().isEmpty();
    }

    @Override
    public boolean isUserRemovable(File aFile) {
        return getEditableFileSetInstance().isUserRemovable(aFile);
    }

    public WritableEntityInstance addEntity(String entityName, ReadableEntityInstance entity, String propertyName) {
        return getEditableFileSetInstance().addEntity(entityName, entity, propertyName);
    }

    public void removeEntity(ReadableEntityInstance entityToRemoveFrom, ReadableEntityInstance entityToRemove) {
        getEditableFileSetInstance().removeEntity(entityToRemoveFrom, entityToRemove);
    }

    @Override
    public int getCurrentCount() {
        return getEditableFileSetInstance().getCurrentCount();
    }

    public XmlReader getCustomData(File aFile) {
        return getEditableFileSetInstance().getCustomData(aFile);
    }

    public Set<? extends WritableEntityInstance> getEntityInstances(File aFile) {
        return getEditableFileSetInstance().getEntityInstances(aFile);
    }

    public List<? extends WritableEntityInstance> getRootEntities() {
        return getEditableFileSetInstance().getRootEntities();
    }

    public List<? extends WritableEntityInstance> getChildren(ReadableEntityInstance entity) {
        return getEditableFileSetInstance().getChildren(entity);
    }

    public Set<File> getFilesForEntity(ReadableEntityInstance entity) {
        return getEditableFileSetInstance().getFilesForEntity(entity);
    }

    public String validateAdd(Set<File> theFiles) {
        return getEditableFileSetInstance().validateAdd(theFiles);
    }

    public String validateAdd(ReadableEntityInstance entity, Set<File> files) {
        return getEditableFileSetInstance().validateAdd(entity, files);
    }

    public void add(Set<File> theFiles) {
        getEditableFileSetInstance().add(theFiles);
    }

    public void add(@Nullable ReadableEntityInstance subset, Set<File> files) {
        getEditableFileSetInstance().add(subset, files);
    }

    public void remove(List<File> files) {
        getEditableFileSetInstance().remove(files);
    }

    public void remove(ReadableEntityInstance subset, List<File> files) {
        getEditableFileSetInstance().remove(subset, files);
    }
}
