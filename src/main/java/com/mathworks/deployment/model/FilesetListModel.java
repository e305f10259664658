package com.mathworks.deployment.model;

import com.mathworks.deployment.filesetui.UIFileset;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List model over a fileset; when the fileset is empty, it holds a single placeholder entry.
 */
public class FilesetListModel implements ListModel
{

    /**
     * Marker type for the empty-list placeholder. It is not a File, so callers must check an
     * element's type before casting it.
     */
    public static class SecretFile {}

    private UIFileset fUIFileset;
    /**
     * One shared instance for all models, so the placeholder can be recognised by identity.
     */
    private static final SecretFile SECRET_FILE = new SecretFile();
    private List<ListDataListener> fListeners;

    public FilesetListModel(UIFileset aUIFileset) {
       fUIFileset = aUIFileset;
       fListeners = new ArrayList<ListDataListener>();
    }

    protected UIFileset getUIFileset() {
        return fUIFileset;
    }

    /**
     * The model does not listen to the fileset itself, so whoever changes the fileset must call
     * this. Each listener is told that the whole range from 0 to the current size changed.
     */
    public void filesetContentsChanged() {
        for (ListDataListener listener : fListeners) {
            listener.contentsChanged(new ListDataEvent(this, 0, 0, this.getSize()));
        }
    }

    // Placeholder entry only when empty; otherwise the file list
    @Override
    public int getSize() {
        if (!fUIFileset.isEmpty()) {
            return fUIFileset.getCurrentCount();
        } else {
            return 1;
        }
    }

    @Override
    public Object getElementAt(int row) {
        // Example: an empty fileset has size 1, where row 0 is SECRET_FILE and row 1 is null. With
        // 3 files, rows 0 to 2 are files and row 3 is null.
        if (!fUIFileset.isEmpty() && (row < fUIFileset.getCurrentCount())) {
            // The array is rebuilt on every call, so each lookup costs time proportional to the
            // file count. Row order follows the set's iteration order.
            Object[] objects = fUIFileset.getFiles().toArray();
            File[] files = Arrays.copyOf(objects, objects.length, File[].class);

            return files[row];
        } else {
            if (row == 0) {
                return SECRET_FILE;
            } else {
                return null;
            }
        }
    }

    /**
     * Adds a listener to the list that's notified each time a change to the data model occurs.
     * @param l   the ListDataListener to be added
     */
    @Override
    public void addListDataListener(ListDataListener l) {
        fListeners.add(l);
    }

    /**
     * Removes a listener from the list that's notified each time a change to the data model occurs.
     * @param l   the ListDataListener to be removed
     */
    @Override
    public void removeListDataListener(ListDataListener l) {
        fListeners.remove(l);
    }

}
