/*
 * A validator that checks every file of an instance against its definition's allow rule. It shows
 * one warning listing the absolute paths of the rejected files, then fires the post-action with
 * the invalid set. The work runs synchronously on the caller, so cancel has nothing to stop.
 */
package com.mathworks.deployment.model;

import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.model.FileSetInstance;
import com.mathworks.project.impl.model.MessageHandler;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

public class DefaultFilesetValidator extends FilesetValidator {

    public DefaultFilesetValidator(MessageHandler messageHandler) {
        super(messageHandler);
    }

    public DefaultFilesetValidator() {
        super(null);
    }

    @Override
    public void determineInvalidFiles(FileSetInstance targetInstance) {
        Set<File> invalidFiles = validateFilesAgainstDefinition(targetInstance, targetInstance.getFiles());
        if (!invalidFiles.isEmpty()) {
            showErrorsAgainstDefinition(invalidFiles);
        }
        // Fired even when the set is empty, so listeners get a post-action call after every
        // validation.
        firePostActionForInvalidFiles(invalidFiles);
    }

    @Override
    public void cancel() {}

    /**
     * Null or empty input yields an empty set. Duplicates collapse because the result is a
     * HashSet.
     */
    protected static Set<File> validateFilesAgainstDefinition(FileSetInstance matchingInstance, Collection<File> toValidate) {
        Set<File> invalidFiles = new HashSet<File>();
        if (toValidate != null && toValidate.size() > 0) {
            for (File file : toValidate) {
                if (!isValidFile(matchingInstance, file)) {
                    invalidFiles.add(file);
                }
            }
        }
        return invalidFiles;
    }

    protected static Set<File> validateFilesAgainstDefinition(FileSetInstance matchingInstance, File[] toValidate) {
        return validateFilesAgainstDefinition(matchingInstance, Arrays.asList(toValidate));
    }

    protected static boolean isValidFile(FileSetInstance matchingInstance, File file) {
        return matchingInstance.getDefinition().allow(file);
    }

    /**
     * Paths are joined with a newline only between entries, so files x and y give x's absolute
     * path, a newline, then y's. The order follows HashSet iteration, and the joined text is
     * appended to the invalid-files message.
     */
    protected void showErrorsAgainstDefinition(Set<File> invalidFiles) {
        StringBuilder fileNamesBuilder = new StringBuilder("");
        for (File invalidFile : invalidFiles) {
            if (fileNamesBuilder.toString().isEmpty()) {
                fileNamesBuilder.append(invalidFile.getAbsolutePath());
            } else {
                fileNamesBuilder.append("\n").append(invalidFile.getAbsolutePath());
            }
        }
        getErrorHandler().showMessage(JOptionPane.WARNING_MESSAGE, BuiltInResources.getString("error.addfiles.title"),
                BuiltInResources.getString("error.invalid.files") + fileNamesBuilder, JOptionPane.DEFAULT_OPTION);
    }
}
