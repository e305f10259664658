/*
 * Watches for deletion of a fileset's files by registering each file's parent directory for
 * ENTRY_DELETE events and mapping the watch key back to the file. A path with no parent, or one
 * whose registration throws, gets no watch.
 */
package com.mathworks.deployment.filesetui;

import com.mathworks.util.ParameterRunnable;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class FilesetFileSystemChangeNotifier extends FilesetSystemChangeNotifier
{
    public FilesetFileSystemChangeNotifier(UIFileset aFileSet, ParameterRunnable<File> listener, FileFilter mainDirFilter) {
        super(aFileSet, listener, mainDirFilter);
    }

    public FilesetFileSystemChangeNotifier(UIFileset aFileSet, ParameterRunnable<File> onChanged) {
        super(aFileSet, onChanged);
    }

    @Override
    protected Map<WatchKey, Path> startMonitoringPath(Path path) {
        try {
            final Path parent = path.getParent();
            if (parent != null) {
                return Collections.singletonMap(
                    parent.register(getWatchService(),
                                    StandardWatchEventKinds.ENTRY_DELETE),
                    path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    @Override
    protected boolean hasFewerPathsThanLimit(Set<Path> pathsToWatch) throws IOException {
        int counter = 0;
        for (Path path : pathsToWatch) {
            // The count is per path, not per distinct parent. Three files in one watched directory
            // add 3 toward the limit.
            if (shouldMonitorPath(path.getParent())) {
                counter = counter + 1;
            }
        }
        return counter <= getLimit();
    }

    @Override
    protected Map<WatchKey, Path> onPathEvent(Path eventPath, WatchEvent.Kind<?> kind, boolean eventPathIsDirectory) {
        // Events add no further watches here.
        return Collections.emptyMap();
    }
}
