/*
 * Tests the two fileset handlers against a fresh project configuration built in a temporary
 * folder. They set, read and clear the single main file, and add and remove resource and
 * dependency files. A second test registers a change listener on the resources fileset and waits,
 * with a timeout, for it to run, then checks that it ran on the Swing event thread. A third checks
 * that asking for the single file of an empty fileset throws.
 */
package com.mathworks.deployment.services;

import com.mathworks.deployment.TestProjects;
import com.mathworks.deployment.util.ConfigurationUtils;
import com.mathworks.project.impl.model.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.SwingUtilities;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class FilesetHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainResourceAndDependencyFilesAreAddedReadAndRemoved() throws Exception {
        // Each test builds its own project under the rule's temporary root, so every fileset
        // starts empty, which the first null main-file assertion relies on.
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        File main = tmp.newFile("main.m");
        File data = tmp.newFile("data.mat");
        File dep = tmp.newFile("dep.m");
        MainFilesetHandler mainHandler = new MainFilesetHandler();
        assertNull(mainHandler.getMainFile(config));
        mainHandler.addMainFile(config, main.getPath());
        // The handler is given a path but hands back the absolute file, so the assertions compare
        // against getAbsoluteFile.
        assertEquals(main.getAbsoluteFile(), mainHandler.getMainFile(config));
        assertTrue(ConfigurationUtils.isSingletonFileSet(config, "fileset.main"));
        assertEquals(main.getAbsoluteFile(), ConfigurationUtils.getSingletonFileSet(config, "fileset.main"));
        mainHandler.removeMainFile(config);
        assertNull(mainHandler.getMainFile(config));

        ResourceAndDependencyFilesetHandler handler = new ResourceAndDependencyFilesetHandler();
        // A name that does not exist is dropped.
        handler.addResourceFile(config, data.getPath(), new File(tmp.getRoot(), "gone").getPath());
        handler.addDependencyFile(config, dep.getPath());
        // Only the existing data file survives the add, so the resource set holds exactly one
        // absolute file.
        assertEquals(Collections.singleton(data.getAbsoluteFile()), handler.getResourceFiles(config));
        assertEquals(Collections.singleton(dep.getAbsoluteFile()), handler.getDependencyFiles(config));
        handler.removeResourceFile(config, data.getPath());
        handler.removeDependencyFile(config, dep.getPath());
        assertTrue(handler.getResourceFiles(config).isEmpty());
        assertTrue(handler.getDependencyFiles(config).isEmpty());
        // Passing the same path twice gives a list with a duplicate entry, which collapses to a
        // single file once put in a set.
        assertEquals(new HashSet<>(FilenameUtils.stringsToFileList(dep.getPath(), dep.getPath())), Collections.singleton(dep));
    }

    @Test
    public void filesetListenerRunsOnTheEventThread() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        final CountDownLatch ran = new CountDownLatch(1);
        // A one-element array lets the anonymous listener record a result that the test thread
        // reads after the latch opens.
        final boolean[] onEdt = new boolean[1];
        ConfigurationUtils.addFileSetListener(config, "fileset.resources", new Runnable() {
            public void run() {
                onEdt[0] = SwingUtilities.isEventDispatchThread();
                ran.countDown();
            }
        });
        new ResourceAndDependencyFilesetHandler().addResourceFile(config, tmp.newFile("r.txt").getPath());
        // The latch is released only from inside the listener, so a false result after five
        // seconds means the listener never fired.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(onEdt[0]);
    }

    /**
     * The test passes only if the lookup throws, because an empty main fileset has no single file
     * to return.
     */
    @Test(expected = IllegalArgumentException.class)
    public void singletonFileOfAnEmptyFilesetIsRefused() {
        ConfigurationUtils.getSingletonFileSet(TestProjects.project(tmp.getRoot(), "p").getConfiguration(), "fileset.main");
    }
}
