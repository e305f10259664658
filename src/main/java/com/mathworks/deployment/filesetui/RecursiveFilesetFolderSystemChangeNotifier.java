package com.mathworks.deployment.filesetui;

import com.mathworks.util.ParameterRunnable;

import java.io.File;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Create a monitoring process on the file system. Notify a client if any file changes in the
 * fileset, watching folders recursively. Limit the number of folders monitored; if the limit is
 * exceeded, the message callback is called instead.
 * 
 * Folders that cannot be accessed are skipped.
 */
public class RecursiveFilesetFolderSystemChangeNotifier extends FilesetSystemChangeNotifier {
  /**
   * Count of directories visited, where we stop if we go over a limit.
   */
  private static class CountPathsVisitor extends SimpleFileVisitor<Path> {
    private final int fLimit;
    private int fPathsCounted;

    public CountPathsVisitor(int limit) {
      fLimit = limit;
      fPathsCounted = 0;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
        throws IOException {
      fPathsCounted++;
      // Stops the walk on the first directory over the limit; isWithinLimit then reports false.
      return fPathsCounted <= fLimit ? FileVisitResult.CONTINUE : FileVisitResult.TERMINATE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException e) throws IOException {
      if (e instanceof AccessDeniedException) {
        // Ignore failure because we cannot check the contents of the directory.
        return FileVisitResult.CONTINUE;
      }

      // Other I/O failures abort the walk and propagate to the caller.
      throw e;
    }

    public boolean isWithinLimit() {
      return fPathsCounted <= fLimit;
    }
  }

  /**
   * @param source content which should be monitored for file system events
   * @param notify called if a change might have occurred to content being monitored
   * @param messageCallback called if we need to show a message about not doing recursive
   *        monitoring
   */
  public RecursiveFilesetFolderSystemChangeNotifier(UIFileset source,
      ParameterRunnable<File> notify, Runnable messageCallback) {
    super(source, notify, messageCallback);
  }

  @Override
  protected Map<WatchKey, Path> startMonitoringPath(Path path) {
    final Map<WatchKey, Path> retMap = new HashMap<WatchKey, Path>();
    try {
      // Symbolic links to folders are not followed, so their targets are not watched.
      if (!path.toFile().exists() || !(Boolean) Files.getAttribute(path, "basic:isDirectory",
          LinkOption.NOFOLLOW_LINKS)) {
        // WatchService does not monitor a file
        return Collections.emptyMap();
      }

      // Every subfolder gets its own key, since a WatchService only reports direct children of a
      // registered folder.
      Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
        @Override
        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
            throws IOException {
          WatchKey wkey = dir.register(getWatchService(), StandardWatchEventKinds.ENTRY_DELETE,
              StandardWatchEventKinds.ENTRY_CREATE);
          retMap.put(wkey, dir);

          return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult visitFileFailed(Path file, IOException e) throws IOException {
          if (e instanceof AccessDeniedException) {
            // Ignore failure because we cannot check the contents of the directory.
            return FileVisitResult.CONTINUE;
          }

          throw e;
        }
      });
    } catch (IOException e) {
      // If we discover any exceptions while monitoring the folder, act as if we are not going
      // to implement the monitoring.
      for (WatchKey key : retMap.keySet()) {
        // Any failure mid-walk undoes the partial registration, so a folder is watched either
        // fully or not at all.
        key.cancel();
      }

      return Collections.emptyMap();
    }

    return retMap;
  }

  @Override
  protected boolean hasFewerPathsThanLimit(Set<Path> pathsToWatch) {
    CountPathsVisitor countPathsVisitor = new CountPathsVisitor(getLimit());
    try {
      for (Path p : pathsToWatch) {
        if (shouldMonitorPath(p)) {
          Files.walkFileTree(p, countPathsVisitor);
        }
      }
    } catch (IOException ioe) {
      // If the paths cannot be counted, allow monitoring anyway.
      return true;
    }

    return countPathsVisitor.isWithinLimit();
  }

  @Override
  protected Map<WatchKey, Path> onPathEvent(Path path, WatchEvent.Kind<?> kind,
      boolean isWatched) {
    // Start tracking a newly created path; stop tracking a watched path that was deleted.
    if (StandardWatchEventKinds.ENTRY_CREATE == kind && !isWatched) {
      // A new folder is walked and registered with all its subfolders; a new plain file yields no
      // keys.
      return startMonitoringPath(path);
    } else if (StandardWatchEventKinds.ENTRY_DELETE == kind && isWatched) {
      // If the path being watched is deleted, cancel the watch key.
      cancelWatchKey(path);
    }

    return Collections.emptyMap();
  }
}
