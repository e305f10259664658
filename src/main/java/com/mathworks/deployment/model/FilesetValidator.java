package com.mathworks.deployment.model;

import com.mathworks.project.impl.model.FileSetInstance;
import com.mathworks.project.impl.model.MessageHandler;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Abstract class for an object that validates the contents of a {@code UIFileset}. This class contains a list of
 * {@code FilesetValidationListeners} that will receive a callback after some process in the validator
 * has finished.
 *
 * This class is meant to be extended.
 */
public abstract class FilesetValidator {

    private List<FilesetValidationListener> fFilesetValidationListeners;
    private MessageHandler fFilesetErrorHandler;

    /**
     * Constructor.
     * @param errorHandler a {@code MessageHandler} that will handle an immediate errors found from running the validator.
     *                     For example an exception thrown by the validation process. This handler can be {@code null}.
     */
    public FilesetValidator(@Nullable MessageHandler errorHandler) {
        // Listeners are called in the order they were added, and one listener may be added more
        // than once.
        fFilesetValidationListeners = new LinkedList<>();
        fFilesetErrorHandler = errorHandler;
    }

    /**
     * Retrieves the {@code MessageHandler} that is used for displaying (or not displaying) messages to the user.
     * Use this MessageHandler to relay any warnings/errors that are immediately found from running the validator.
     * @return a MessageHandler to handle immediate errors from running the validator. Will be {@code null} if no handler
     *          was ever set.
     */
    protected MessageHandler getErrorHandler() { return fFilesetErrorHandler; }

    /**
     * Adds a listener that will be triggered on a callback after this validator has finished validating
     * the fileset it is evaluating.
     * @param listener a listener that will be triggered after this validator finishes some process on
     *                 a {@code UIFileset}.
     */
    public void addFilesetValidationListener(FilesetValidationListener listener) { fFilesetValidationListeners.add(listener); }

    /**
     * Execute the callbacks in listener.postActionForInvalidFiles(Collection<File>) in all the Listeners in this validator.
     * @param invalidFiles a possibly empty but non-{@code null} collection of invalid files after validation.
     */
    protected void firePostActionForInvalidFiles(Collection<File> invalidFiles) {
        // Each listener gets the same collection instance, so a listener that changes it affects
        // the listeners after it.
        for (FilesetValidationListener listener : fFilesetValidationListeners) {
            listener.postActionForInvalidFiles(invalidFiles);
        }
    }

    /**
     * Validates the given fileset for invalid files and calls the listeners added to this validator
     * with the collection of invalid files.
     * @param fileset a fileset to be validated
     */
    public abstract void determineInvalidFiles(FileSetInstance fileset);

    /**
     * Cancels the validation process and disposes any resources that were used for validation - for instance scripts.
     * After calling this method, this validator, and any listeners of this class should not be used again.
     */
    public abstract void cancel();

    /**
     * Removes the listener from the list of listeners added prior to this method call.
     * @param listener - the listener listening to the result of the validation process.
     */
    public void removeFilesetValidationListener(FilesetValidationListener listener) {
        // Only the first registration of a listener added twice is removed.
        fFilesetValidationListeners.remove(listener);
    }
}
