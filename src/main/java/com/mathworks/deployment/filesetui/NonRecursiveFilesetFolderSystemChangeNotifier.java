package com.mathworks.deployment.filesetui;

import com.mathworks.util.ParameterRunnable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Create a monitoring process on the file system. Notify a client if any file in the fileset
 * changes. Limit the monitored fileset to a maximum number of paths.
 */
public class NonRecursiveFilesetFolderSystemChangeNotifier extends
FilesetSystemChangeNotifier {
  /**
   * @param source fileset which should be monitored for file system events
   * @param notify called if a change might have occurred to a file in the fileset
   */
  public NonRecursiveFilesetFolderSystemChangeNotifier(UIFileset source,
      ParameterRunnable<File> notify) {
    super(source, notify);
  }

  @Override
  protected Map<WatchKey, Path> startMonitoringPath(Path path) {
    try {
      // Symbolic links are not followed, so a link to a folder is treated as a file and not
      // watched.
      if (!(Boolean) Files.getAttribute(path, "basic:isDirectory",
          LinkOption.NOFOLLOW_LINKS)) {
        // WatchService does not monitor a file
        return Collections.emptyMap();
      }

      // Only create and delete events are registered; content modifications inside the folder are
      // not reported.
      WatchKey wkey = path.register(getWatchService(), StandardWatchEventKinds.ENTRY_DELETE,
          StandardWatchEventKinds.ENTRY_CREATE);
      return Collections.singletonMap(wkey, path);
    } catch (IOException e) {
      e.printStackTrace();
    }

    return Collections.emptyMap();
  }

  @Override
  protected boolean hasFewerPathsThanLimit(Set<Path> pathsToWatch) {
    int numPathsCounted = 0;

    for (Path path : pathsToWatch) {
      if (shouldMonitorPath(path)) {
        numPathsCounted++;
      }
    }

    // Counts only existing, not-yet-watched paths; exactly the limit is still allowed.
    return numPathsCounted <= getLimit();
  }

  @Override
  protected Map<WatchKey, Path> onPathEvent(Path path, WatchEvent.Kind<?> kind,
      boolean wasPathBeingWatched) {
    // Non-recursive monitoring does not start or cancel watches for changed paths.
    return Collections.emptyMap();
  }

}
