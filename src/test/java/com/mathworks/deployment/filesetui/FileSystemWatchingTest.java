/*
 * Checks that fileset folder watchers follow changes on disk. A file deleted on disk must leave
 * both the fileset and its editor list. Flat and recursive folder watchers must report files
 * created or deleted inside a watched folder. A delayed delete is cancelled only for the file that
 * is recreated in time, and a folder tree past the recursive watcher's limit is not watched but
 * runs its message callback. Each test builds filesets from files in a JUnit temporary folder and
 * uses waitFor until the expected state appears. It disposes its watchers and frames at the end.
 */
package com.mathworks.deployment.filesetui;

import com.mathworks.deployment.model.DefaultUIFileset;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.project.impl.model.FileSetDefinition;
import com.mathworks.project.impl.model.FileSetInstance;
import com.mathworks.util.ParameterRunnable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JList;
import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class FileSystemWatchingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();


    /**
     * Builds a UI fileset over a new "fileset.main" definition holding the given files; a file
     * passed twice is kept once because the files go through a HashSet.
     */
    private static DefaultUIFileset fileset(File... files) {
        FileSetInstance instance = new FileSetInstance(new FileSetDefinition("fileset.main"));
        instance.add(new java.util.HashSet<>(java.util.Arrays.asList(files)));
        return new DefaultUIFileset(instance);
    }

    @Test
    public void fileDeletedOnDiskLeavesTheFilesetAndTheEditor() throws Exception {
        File kept = tmp.newFile("kept.m");
        File deleted = tmp.newFile("deleted.m");
        DefaultUIFileset fileset = fileset(kept, deleted);
        // A one-element array lets the event-thread lambda hand the frame back, since a lambda can
        // only capture effectively final locals.
        final MJFrame[] frame = new MJFrame[1];
        // The editor is built and shown on the event dispatch thread, where Swing components must
        // be created.
        edt(() -> {
            frame[0] = new MJFrame();
            frame[0].setContentPane(new DefaultFileSetEditor(fileset, null).getComponent());
            frame[0].setVisible(true);
        });
        // The editor's list is found by the definition key; it must show both files before
        // anything is deleted.
        JList<?> list = (JList<?>) named(frame[0], "fileset.main");
        assertEquals(2, list.getModel().getSize());
        assertTrue(deleted.delete());
        // Both the fileset and the list model must drop the deleted file; the fileset is expected
        // to hold the kept file in absolute form.
        waitFor(() -> fileset.getFiles().equals(Collections.singleton(kept.getAbsoluteFile())));
        waitFor(() -> list.getModel().getSize() == 1);
        fileset.dispose();
        edt(() -> frame[0].dispose());
    }

    @Test
    public void folderWatchersReportFilesCreatedOrDeletedInside() throws Exception {
        File folder = tmp.newFolder("watched");
        Set<File> flat = ConcurrentHashMap.newKeySet();
        Set<File> deep = ConcurrentHashMap.newKeySet();
        DefaultUIFileset flatFileset = fileset(folder);
        // Both watchers observe the same folder but through separate filesets; the recursive one
        // gets a limit callback that fails the test, because a single folder is under its limit.
        NonRecursiveFilesetFolderSystemChangeNotifier nonRecursive =
                new NonRecursiveFilesetFolderSystemChangeNotifier(flatFileset, flat::add);
        RecursiveFilesetFolderSystemChangeNotifier recursive =
                new RecursiveFilesetFolderSystemChangeNotifier(fileset(folder), deep::add, () -> fail("under the limit"));
        File created = new File(folder, "new.m");
        assertTrue(created.createNewFile());
        waitFor(() -> flat.contains(created.getAbsoluteFile()) && deep.contains(created.getAbsoluteFile()));
        // Clearing first proves that the delete produces its own report rather than the test
        // seeing the earlier create again.
        flat.clear();
        assertTrue(created.delete());
        waitFor(() -> flat.contains(created.getAbsoluteFile()));

        // A new subfolder is watched by the recursive watcher only.
        File sub = new File(folder, "sub");
        assertTrue(sub.mkdir());
        waitFor(() -> deep.contains(sub.getAbsoluteFile()));
        // The pause gives the recursive watcher time to start watching the new subfolder before a
        // file is created inside it.
        Thread.sleep(200);
        File inner = new File(sub, "inner.m");
        assertTrue(inner.createNewFile());
        waitFor(() -> deep.contains(inner.getAbsoluteFile()));
        // The flat watcher sees only direct children of the folder, so a file one level down never
        // reaches its set.
        assertFalse(flat.contains(inner.getAbsoluteFile()));

        nonRecursive.dispose();
        recursive.dispose();
        flat.clear();
        // Half a second after disposal, a new file must not have reached the flat set.
        assertTrue(new File(folder, "after.m").createNewFile());
        Thread.sleep(500);
        assertTrue(flat.isEmpty());
        // A disposed watcher no longer follows its fileset, so a later change opens no watch service.
        flatFileset.removeUserInput(folder);
        assertNull(nonRecursive.getWatchService());
    }

    @Test
    public void aRecreatedFileCancelsOnlyItsOwnDelayedDelete() throws Exception {
        File folder = tmp.newFolder("delayed");
        File first = new File(folder, "first.m");
        File second = new File(folder, "second.m");
        assertTrue(first.createNewFile() && second.createNewFile());
        Set<File> seen = ConcurrentHashMap.newKeySet();
        NonRecursiveFilesetFolderSystemChangeNotifier notifier =
                new NonRecursiveFilesetFolderSystemChangeNotifier(fileset(folder), seen::add);
        // Each delete report is held back one second; the second file is recreated well inside
        // that window, so only the first file's delete may be reported.
        notifier.setDeleteDelay(1, TimeUnit.SECONDS);
        assertTrue(first.delete() && second.delete() && second.createNewFile());
        waitFor(() -> seen.contains(first.getAbsoluteFile()));
        // The first file's report arrives after about a second; the extra half second shows that
        // the second file's delete was cancelled, not merely late.
        Thread.sleep(500);
        assertFalse(seen.contains(second.getAbsoluteFile()));
        notifier.dispose();
    }

    @Test
    public void pastTheLimitNothingIsWatchedAndTheMessageCallbackRuns() throws Exception {
        File folder = tmp.newFolder("big");
        // Creates 501 subfolders, a tree the test expects to be past the recursive watcher's
        // limit.
        for (int i = 0; i < 501; i++) {
            assertTrue(new File(folder, "d" + i).mkdir());
        }
        CountDownLatch message = new CountDownLatch(1);
        Set<File> seen = ConcurrentHashMap.newKeySet();
        ParameterRunnable<File> notify = seen::add;
        RecursiveFilesetFolderSystemChangeNotifier recursive =
                new RecursiveFilesetFolderSystemChangeNotifier(fileset(folder), notify, message::countDown);
        // The limit callback counts the latch down; the test allows up to five seconds for it.
        assertTrue(message.await(5, TimeUnit.SECONDS));
        assertTrue(new File(folder, "new.m").createNewFile());
        // Half a second with no report shows that the folder is not being watched at all.
        Thread.sleep(500);
        assertTrue(seen.isEmpty());
        recursive.dispose();
    }
}
