/*
 * Opens a file chooser titled for adding files, starting in the MATLAB current directory and
 * limited by the given filters, with directories allowed only when the flag says so. When the
 * dialog returns an array, the selected files are passed to the editor's setData as a set.
 */
package com.mathworks.deployment.filesetui;

import com.mathworks.fileutils.MatlabPath;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.FileChooser;
import com.mathworks.project.impl.model.FileSetFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The default class for adding files to the editor
 */
public class DefaultAddButtonListener implements ActionListener
{
    private final List<FileSetFilter> fFilters;
    private final DefaultFileSetEditor fFileSetEditor;
    private final boolean fAllowDirectories;

    public DefaultAddButtonListener(final List<FileSetFilter> filters,
                                    final DefaultFileSetEditor fileSetEditor,
                                    final boolean allowDirectories)
    {
        fFileSetEditor = fileSetEditor;
        fFilters = filters;
        fAllowDirectories = allowDirectories;
    }

    @Override
    public void actionPerformed(final ActionEvent evt)
    {
        final File cwd = MatlabPath.getCurrentDirectory();

        final FileChooser chooser = FileChooser.create(fFileSetEditor.getComponent(),
                                                       BuiltInResources.getString("dialog.title.addfiles"),
                                                       cwd, fAllowDirectories, fFilters);

        final File[] selectedFiles = chooser.showOpenDialog();

        // A null result leaves the editor's data untouched, while an empty array still reaches
        // setData as an empty set.
        if (selectedFiles != null)
        {
            // A HashSet drops any file chosen twice and keeps no order from the chooser.
            final Set<File> fileSet = new HashSet<File>();

            Collections.addAll(fileSet, selectedFiles);

            fFileSetEditor.setData(fileSet);
        }
    }
}
