/*
 * List model that shows a fileset's files with directories first, each group in case-insensitive
 * name order, and on Macintosh leaves out names beginning with "._". It holds the set it last
 * sorted. Fileset change events are relayed onto the event dispatch thread to
 * filesetContentsChanged(), which re-sorts only when the current set differs and then lets the
 * parent class notify its listeners.
 */
package com.mathworks.deployment.model;

import com.mathworks.deployment.filesetui.UIFileset;
import com.mathworks.deployment.filesetui.UIFilesetChangeListener;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.util.PlatformInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SortedFilesetListModel extends FilesetListModel
{
    /**
     * This list is replaced as a whole, never edited in place; getSize() and getElementAt() read
     * only this list.
     */
    private List<File> fSortedFiles;
    private Set<File> fUnderlyingFileset;

    public SortedFilesetListModel(UIFileset fileset)
    {
        super(fileset);
        fUnderlyingFileset = fileset.getFiles();
        fSortedFiles = sortedListFromFileset();

        getUIFileset().addUIFilesetChangeListener(new UIFilesetChangeListener() {
            @Override
            public void updateUIWithCurrentData(FilesetChangedEvent e)
            {
                MJUtilities.runOnEventDispatchThread(new Runnable() {
                   @Override
                   public void run()
                   {
                       filesetContentsChanged();
                   }
               });
            }
        });
    }

    @Override
    public void filesetContentsChanged()
    {
        // The list is rebuilt before the parent notifies, so listeners calling getSize() already
        // see the new contents.
        updateSortedFileList();
        super.filesetContentsChanged();
    }

    private List<File> sortedListFromFileset()
    {
        List<File> result = new ArrayList<File>(fUnderlyingFileset);
        removeDotUnderscoreFilesOnMac(result);
        // Both buckets are sized to the whole list, so neither grows during the split.
        List<File> dirs = new ArrayList<File>(result.size());
        List<File> files = new ArrayList<File>(result.size());

        for (File f : result) {
            // isDirectory() asks the file system at sort time, so an entry that does not exist on
            // disk is sorted as a file.
            if (f.isDirectory()) {
                dirs.add(f);
            } else {
                files.add(f);
            }
        }

        Collections.sort(dirs, new SortedFileListComparator());
        Collections.sort(files, new SortedFileListComparator());
        // Example: {B.txt, a.txt, lib} with lib a directory yields [lib, a.txt, B.txt].
        dirs.addAll(files);

        return dirs;
    }

    private void updateSortedFileList()
    {
        Set<File> newUnderlyingFileset = getUIFileset().getFiles();
        if (! fUnderlyingFileset.equals(newUnderlyingFileset) ) {
            fUnderlyingFileset = newUnderlyingFileset;
            fSortedFiles = sortedListFromFileset();
        }
    }

    private void removeDotUnderscoreFilesOnMac(final List<File> fileList)
    {
        if (PlatformInfo.isMacintosh()) {
            final List<File> dotUnderscoreFiles = new ArrayList<File>();
            for (final File file : fileList) {
                if (file.getName().startsWith("._")) {
                    dotUnderscoreFiles.add(file);
                }
            }
            fileList.removeAll(dotUnderscoreFiles);
        }
    }

    @Override
    public int getSize()
    {
        return fSortedFiles.size();
    }

    @Override
    public Object getElementAt(int index)
    {
        return fSortedFiles.get(index);
    }

    private static class SortedFileListComparator implements Comparator<File>
    {
        /**
         * Compare two files based on their lower-cased getName() values and,
         * failing that, their getAbsolutePath() values.
         */
        @Override
        public int compare(File file1, File file2)
        {
            // Lower-casing with Locale.ENGLISH keeps the order independent of the default locale.
            // Names that differ only in case, or equal names in different folders, fall back to
            // comparing absolute paths.
            int nameComparison = file1.getName().toLowerCase(Locale.ENGLISH).compareTo(file2.getName().toLowerCase(Locale.ENGLISH));
            if (nameComparison != 0) {
                return nameComparison;
            }

            return file1.getAbsolutePath().compareTo(file2.getAbsolutePath());
        }
    }
}
