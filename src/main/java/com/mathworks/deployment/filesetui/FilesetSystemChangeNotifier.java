package com.mathworks.deployment.filesetui;

import com.mathworks.deployment.model.FilesetChangedEvent;
import com.mathworks.project.impl.model.FileSetInstance;
import com.mathworks.util.ParameterRunnable;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Provides a way to request notification when the file system changes within the set of paths
 * specified in a fileset.
 */
public abstract class FilesetSystemChangeNotifier {
  /**
   * Used when the caller supplies no filter, so every changed file is passed to the notify
   * callback.
   */
  private static class AllowAllFileFilter implements FileFilter {
    @Override
    public boolean accept(final File pathname) {
      return true;
    }
  }

  /**
   * Used when the caller supplies no message callback, so exceeding the path limit has no visible
   * effect.
   */
  private static class NoopMessageCallback implements Runnable {
    @Override
    public void run() {}
  }

  /**
   * One file system event, captured on the polling thread and consumed on the notification thread.
   */
  private class WatchEventData {
    Path fChangedPath;
    WatchEvent.Kind fEventKind;
    Path fWatchedPath; // Registered path being watched; fChangedPath's parent.

    /**
     * Wall-clock time of capture, used to decide when a pending delete has waited long enough.
     */
    long fRecordedTimeMS;

    /**
     * @param changedPath relative path that has changed relative to watchedPath
     * @param eventKind kind of event indicating a change has occurred
     * @param watchedPath absolute path the watch event is registered on
     */
    WatchEventData(final Path changedPath, WatchEvent.Kind eventKind, Path watchedPath) {
      super();
      fChangedPath = changedPath;
      fEventKind = eventKind;
      fWatchedPath = watchedPath;
      fRecordedTimeMS = System.currentTimeMillis();
    }

    /**
     * Compute the path that changed.
     * 
     * @return the absolute path that changed.
     */
    Path getAbsoluteChangedPath() {
      return fWatchedPath.resolve(fChangedPath);
    }
  }

  /**
   * Upper bound on the number of paths counted by hasFewerPathsThanLimit before monitoring is
   * skipped.
   */
  private static final int DEFAULT_LIMIT = 500;

  private final int fLimit;

  private final UIFileset fFileSet;
  private final FileFilter fFileFilter;
  private final ParameterRunnable<File> fNotify;
  private final Runnable fMessageCallback;

  /**
   * Held while the polling thread blocks in take(), so the service reference cannot be swapped
   * mid-call.
   */
  private final Object fWatchServiceLock = new Object();

  private WatchService fWatchService;
  private Map<WatchKey, Path> fActiveWatchKeys;

  /**
   * Held deletes in arrival order; the head is always the oldest, which computeNextDeleteDelayMS
   * relies on. Guarded by its own monitor.
   */
  private final Queue<WatchEventData> fPendingDeletes;

  private BlockingQueue<WatchEventData> fFileProcessingQueue;

  // Delay before ENTRY_DELETE events are reported; a client of the class can adjust it via
  // setDeleteDelay.
  private long fDeleteDelayMS;

  private Thread fPollingThread;
  private Thread fNotifyThread;

  private final UIFilesetChangeListener fUIListener;

  FilesetSystemChangeNotifier(final UIFileset source,
      final ParameterRunnable<File> notify) {
    this(source, notify, new AllowAllFileFilter(), new NoopMessageCallback());
  }

  FilesetSystemChangeNotifier(final UIFileset source,
      final ParameterRunnable<File> notify, FileFilter fileFilter) {
    this(source, notify, fileFilter, new NoopMessageCallback());
  }

  FilesetSystemChangeNotifier(final UIFileset source,
      final ParameterRunnable<File> notify, Runnable messageCallback) {
    this(source, notify, new AllowAllFileFilter(), messageCallback);
  }

  /**
   * Both threads are created here but only started by contentsChanged, and the polling thread only
   * starts if at least one watch key was registered.
   */
  FilesetSystemChangeNotifier(final UIFileset source,
      final ParameterRunnable<File> notify, FileFilter fileFilter,
      final Runnable messageCallback) {
    super();

    fLimit = DEFAULT_LIMIT;

    fFileSet = source;
    fFileFilter = fileFilter;

    fNotify = notify;
    fMessageCallback = messageCallback;

    fDeleteDelayMS = 0;
    fPendingDeletes = new LinkedList<WatchEventData>();

    fActiveWatchKeys = new ConcurrentHashMap<WatchKey, Path>();
    fFileProcessingQueue = new LinkedBlockingQueue<WatchEventData>();

    fNotifyThread = new Thread(new Runnable() {
      @Override
      public void run() {
        final Thread localThread = Thread.currentThread();
        // The loop ends when stopNotifyThread clears fNotifyThread, because the field no longer
        // matches this thread.
        while (fNotifyThread == localThread) {
          try {
            // Wait for a notification to process. Special processing if we are dealing with
            // DELETE events.
            WatchEventData eventData;

            // With deletes pending, wait no longer than the oldest one's remaining delay so it is
            // reported on time; otherwise block until an event arrives.
            long nextDeleteDelayMS = computeNextDeleteDelayMS();
            if (nextDeleteDelayMS > 0) {
              eventData =
                  fFileProcessingQueue.poll(nextDeleteDelayMS, TimeUnit.MILLISECONDS);
            } else {
              eventData = fFileProcessingQueue.take();
            }

            synchronized (fPendingDeletes) {
              if (null != eventData
                  && StandardWatchEventKinds.OVERFLOW == eventData.fEventKind) {
                // Notify the client that something changed within the fileset paths.
                handleOverflow();

                // An overflow means individual events were lost, so every fileset file is reported
                // instead and this event is not processed further.
                continue;
              }

              // Deletes are delayed so that a delete followed by a create of the same file
              // cancel each other out.
              if (null != eventData) {
                Path absPath = eventData.getAbsoluteChangedPath();
                // With a zero delay, deletes are reported immediately, like any other event.
                if (fDeleteDelayMS > 0) {
                  if (StandardWatchEventKinds.ENTRY_DELETE == eventData.fEventKind) {
                    // Put the event/path on the wait-list until the delay has expired.
                    fPendingDeletes.add(eventData);

                    eventData = null; // Cancel any event processing for now.
                  } else if (StandardWatchEventKinds.ENTRY_CREATE == eventData.fEventKind
                      && !fPendingDeletes.isEmpty()) {

                    // Check to see if there was a pending delete for this path.
                    WatchEventData deleteData = null;
                    Iterator<WatchEventData> pendingDeletesIter = fPendingDeletes.iterator();
                    while (pendingDeletesIter.hasNext()) {
                      WatchEventData deleteDataCandidate = pendingDeletesIter.next();
                      // The deleted path no longer exists, so the paths themselves are compared.
                      if (absPath.equals(deleteDataCandidate.getAbsoluteChangedPath())) {
                        deleteData = deleteDataCandidate;
                        break;
                      }
                    }

                    if (null != deleteData) {
                      // If a delete was waiting on it, just remove the delete as if it
                      // were a true rename. Otherwise, we fall through to
                      // reporting/handling the ENTRY_CREATE.
                      fPendingDeletes.remove(deleteData);

                      eventData = null;
                    }
                  }
                }
              }

              if (null != eventData) {
                processWatchEventData(eventData);
              }

              // Handle any deletes that need processing.
              while (0 == computeNextDeleteDelayMS()) {
                WatchEventData watchEventData = fPendingDeletes.remove();
                processWatchEventData(watchEventData);
              }
            }
          } catch (InterruptedException e) {
            // Ignore.
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
    fNotifyThread.setName("FilesetSystemChangeNotifier Notification");
    fNotifyThread.setDaemon(true);

    fPollingThread = new Thread(new Runnable() {
      @Override
      public void run() {
        final Thread localThread = Thread.currentThread();
        // The loop ends when stopPollingThread clears fPollingThread.
        while (fPollingThread == localThread) {
          try {
            WatchKey wkey;
            // Guard access to the watch service while it is being replaced.
            synchronized (fWatchServiceLock) {
              // If contentsChanged closes the service while this blocks, take() throws
              // ClosedWatchServiceException and the loop retries on the new service.
              wkey = fWatchService.take();
            }

            Path watchedPath = (Path) wkey.watchable();
            for (WatchEvent<?> event : wkey.pollEvents()) {
              // The context is relative to the watched directory; WatchEventData resolves it
              // against watchedPath later.
              fFileProcessingQueue.add(new WatchEventData((Path) event.context(),
                  event.kind(), watchedPath));
            }

            // Reset the key so it receives further events.
            wkey.reset();
          } catch (InterruptedException e) {
            // Ignore.
          } catch (ClosedWatchServiceException e) {
            // Ignore; the watch service was closed.
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
    fPollingThread.setName("FilesetSystemChangeNotifier Polling");
    fPollingThread.setDaemon(true);

    // Registers the initial watches and starts the threads before the listener below is attached.
    contentsChanged();

    fUIListener = new UIFilesetChangeListener() {
      @Override
      public void updateUIWithCurrentData(final FilesetChangedEvent pDataChangedEvent) {
        final Collection<File> filesAdded = pDataChangedEvent.getFilesAdded();
        final Collection<File> filesRemoved = pDataChangedEvent.getFilesRemoved();
        // Rebuilds the watches only when files were actually added or removed; an event with null
        // or empty collections is ignored.
        if ((filesAdded != null && !filesAdded.isEmpty())
            || (filesRemoved != null && !filesRemoved.isEmpty())) {
          contentsChanged();
        }
      }
    };
    fFileSet.addUIFilesetChangeListener(fUIListener);
  }

  /**
   * Handle a loss of path change tracking due to too much traffic. Notify all files of their
   * "change" so that clients can go re-load from disk and re-check the current state of the files
   * monitored.
   */
  private void handleOverflow() {
    for (File f : fFileSet.getEditableFileSetInstance().getFiles()) {
      if (fFileFilter.accept(f)) {
        fNotify.run(f);
      }
    }
  }

  /**
   * Set a delay to put on DELETE operations.
   * 
   * @param duration time for which we will delay reporting of DELETE operations
   * @param timeScale scale for the delay
   * 
   * @see TimeUnit
   */
  public void setDeleteDelay(long duration, TimeUnit timeScale) {
    // Negative durations are clamped to 0, which disables delayed deletes.
    fDeleteDelayMS = Math.max(0, TimeUnit.MILLISECONDS.convert(duration, timeScale));
  }

  /**
   * Add path to watch list if needed, process the change to the watched path if needed, and
   * notify the client that the file changed.
   * 
   * @param watchEventData a WatchEventData instance
   */
  private void processWatchEventData(WatchEventData watchEventData) {
    if (null == watchEventData) {
      return;
    }

    Path absPath = watchEventData.getAbsoluteChangedPath();

    // The path that was watched may have changed. Add the changed path to the monitor.
    Map<WatchKey, Path> watchKeys = onPathEvent(absPath, watchEventData.fEventKind,
        isPathAlreadyBeingWatched(absPath));
    // Newly registered keys from a subclass, e.g. for a created subfolder, join the active set so
    // later lookups see them.
    fActiveWatchKeys.putAll(watchKeys);

    File file = absPath.toFile();
    if (fFileFilter.accept(file)) {
      fNotify.run(file);
    }
  }

  private void runNotifyThread() {
    if (null == fNotifyThread) {
      return;
    }

    if (!fNotifyThread.isAlive()) {
      fNotifyThread.start();
    }
  }

  private void stopNotifyThread() {
    if (null != fNotifyThread) {
      Thread localThread = fNotifyThread;
      fNotifyThread = null;
      localThread.interrupt();
    }
  }

  private void runPollingThread() {
    // If there's nothing to watch, no need to run the polling next.
    if (fActiveWatchKeys.isEmpty()) {
      return;
    }
    if (null == fPollingThread) {
      return;
    }

    if (!fPollingThread.isAlive()) {
      fPollingThread.start();
    }
  }

  private void stopPollingThread() {
    if (null != fPollingThread) {
      Thread localThread = fPollingThread;
      fPollingThread = null;
      localThread.interrupt();
    }
  }

  /**
   * Returns -1 when nothing is pending or delays are off, 0 when the oldest delete is due, else
   * the remaining milliseconds. Example: recorded at 1000, delay 300, now 1200 gives 100.
   */
  private long computeNextDeleteDelayMS() {
    if (fDeleteDelayMS <= 0 || fPendingDeletes.isEmpty()) {
      return -1;
    }

    return Math.max(0, fPendingDeletes.peek().fRecordedTimeMS + fDeleteDelayMS
        - System.currentTimeMillis());
  }

  /**
   * Determine if the absolute path is already registered to be watched.
   * 
   * @param absPath absolute path to check
   * @return true if the specified path is already registered to be watched
   */
  private boolean isPathAlreadyBeingWatched(final Path absPath) {
    return fActiveWatchKeys.containsValue(absPath);
  }

  /**
   * The contents of the UIFileset changed, so we need to unregister and recreate the watches.
   */
  private void contentsChanged() {
    FileSetInstance instance = fFileSet.getEditableFileSetInstance();

    // Drop the current watches; the WatchService is closed and recreated below so no undelivered
    // events from the original set of files are picked up.
    fActiveWatchKeys.clear();

    // Start a new WatchService, and get a listing of files/folders to watch. Once we finish
    // updating all relevant watches, start up the notification threads.
    try {
      if (null != fWatchService) {
        // Closed outside the lock so a polling thread blocked in take() is woken and releases the
        // lock.
        fWatchService.close();
      }
      synchronized (fWatchServiceLock) {
        fWatchService =
            FileSystems.getDefault().newWatchService();
      }

      synchronized (fPendingDeletes) {
        fPendingDeletes.clear();
      }

      Set<File> filesToWatch = instance.getFiles();
      Set<Path> pathsToWatch = new HashSet<Path>(filesToWatch.size());
      for (File file : filesToWatch) {
        pathsToWatch.add(file.toPath().toAbsolutePath());
      }

      // Over the limit, no watches are registered; the client is told through the message
      // callback, and the polling thread does not start.
      if (hasFewerPathsThanLimit(pathsToWatch)) {
        for (Path path : pathsToWatch) {
          if (shouldMonitorPath(path)) {
            Map<WatchKey, Path> watchKeys = startMonitoringPath(path);
            fActiveWatchKeys.putAll(watchKeys);
          }
        }
      } else {
        fMessageCallback.run();
      }

      runNotifyThread();
      runPollingThread();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Check whether a path provided as part of the fileset should be monitored for changes.
   */
  protected boolean shouldMonitorPath(final Path path) {
    // Paths already watched are excluded, so duplicates in the fileset are registered and counted
    // only once.
    return path != null && Files.exists(path) && !isPathAlreadyBeingWatched(path);
  }

  /**
   * The fileset listener is removed first, so later fileset changes open no new service. Threads
   * are stopped before the service is closed so the polling loop exits instead of looping
   * on a closed service.
   */
  public void dispose() {
    fFileSet.removeUIFilesetChangeListener(fUIListener);
    stopPollingThread();
    stopNotifyThread();
    if (null != fWatchService) {
      try {
        fWatchService.close();
      } catch (IOException e) {
        // Ignore.
      }
      fWatchService = null;
    }
  }

  /**
   * Register the given path with the WatchService.
   */
  protected abstract Map<WatchKey, Path> startMonitoringPath(Path path);

  /**
   * Return whether the current list of provided paths represents a number of paths within the
   * limit.
   * 
   * @param pathsToWatch paths the user has requested the fileset watch
   * @throws IOException if the paths cannot be examined
   */

  protected abstract boolean hasFewerPathsThanLimit(Set<Path> pathsToWatch)
      throws IOException;

  /**
   * Handle any path to be restarted and determine whether path changes should be notified. Be aware
   * that the given path is not necessarily under the current watched path.
   * 
   * @param path path which has an event triggered due to watched path
   * @param kind event being dispatched
   * @param wasPathBeingWatched true if the event's path was already being watched, false otherwise
   * @return map of new watch keys that need to be added to monitor all paths
   */
  protected abstract Map<WatchKey, Path> onPathEvent(Path path, WatchEvent.Kind<?> kind,
      boolean wasPathBeingWatched);

  protected WatchService getWatchService() {
    return fWatchService;
  }

  protected int getLimit() {
    return fLimit;
  }

  /**
   * Scans every key to find the one for this path; a no-op when the path is not watched.
   */
  protected void cancelWatchKey(Path path) {
    if (!isPathAlreadyBeingWatched(path)) {
      // Couldn't cancel a watch key for a path that wasn't watched.
      return;
    }

    WatchKey foundKey = null;
    for (WatchKey key : fActiveWatchKeys.keySet()) {
      if (fActiveWatchKeys.get(key).equals(path)) {
        foundKey = key;
        break;
      }
    }

    if (foundKey != null) {
      foundKey.cancel();
      fActiveWatchKeys.remove(foundKey);
    }
  }
}
