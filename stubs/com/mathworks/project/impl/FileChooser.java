// Stand-in for the host's com.mathworks.project.impl.FileChooser: a JFileChooser with the given title, folder, filters and directory flag.
package com.mathworks.project.impl;

import com.mathworks.project.impl.model.FileSetFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import java.awt.Component;
import java.io.File;
import java.util.List;

public class FileChooser {
    private final Component fParent;
    private final JFileChooser fChooser;

    private FileChooser(Component parent, JFileChooser chooser) {
        fParent = parent;
        fChooser = chooser;
    }

    public static FileChooser create(Component parent, String title, File folder, boolean directories,
                                     List<FileSetFilter> filters) {
        JFileChooser chooser = new JFileChooser(folder);
        chooser.setDialogTitle(title);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(directories ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
        for (final FileSetFilter filter : filters) {
            chooser.addChoosableFileFilter(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    return f.isDirectory() || filter.accept(f);
                }

                @Override
                public String getDescription() {
                    return filter.getDescription();
                }
            });
        }
        if (!filters.isEmpty()) {
            chooser.setFileFilter(chooser.getChoosableFileFilters()[1]);
        }
        return new FileChooser(parent, chooser);
    }

    public void setMultiSelectionEnabled(boolean enabled) {
        fChooser.setMultiSelectionEnabled(enabled);
    }

    public void setAcceptAllFileFilterUsed(boolean used) {
        fChooser.setAcceptAllFileFilterUsed(used);
    }

    public void setDefaultFile(File file) {
        fChooser.setSelectedFile(file);
    }

    /** The chosen files, or an empty array on cancel. */
    public File[] showOpenDialog() {
        if (fChooser.showOpenDialog(fParent) != JFileChooser.APPROVE_OPTION) {
            return new File[0];
        }
        return fChooser.isMultiSelectionEnabled() ? fChooser.getSelectedFiles() : new File[]{fChooser.getSelectedFile()};
    }

    /** The chosen file, or null on cancel. */
    public File showSaveDialog() {
        return fChooser.showSaveDialog(fParent) == JFileChooser.APPROVE_OPTION ? fChooser.getSelectedFile() : null;
    }
}
