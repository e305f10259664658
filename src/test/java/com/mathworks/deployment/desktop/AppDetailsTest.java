/*
 * Checks that the app-details panel follows the project's main fileset. writeApp makes zip files
 * with a metadata.properties entry and a 3-by-2 PNG to act as app files. The label factory names
 * its panels metadata, default and error so the test can tell which panel is showing, and texts
 * reads the metadata labels back as strings. The single test goes from an empty fileset through
 * one readable app, a refresh after the file is rewritten, opening the details through an engine
 * command registered on the executor, a broken file and finally two main files.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.TestProjects;
import com.mathworks.deployment.model.MlappMetadata;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.model.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class AppDetailsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The smallest plug-in factory: one label a value, the screenshot as an icon. */
    static class LabelFactory implements MlappMetadataPanelFactory {
        public MJPanel create(MlappMetadata metadata) {
            MJPanel panel = new MJPanel(new GridLayout(0, 1));
            panel.setName("metadata");
            // An empty optional becomes an empty label, so the five text labels are always present
            // in this order, which the expected lists rely on.
            for (com.google.common.base.Optional<String> value : Arrays.asList(metadata.getName(), metadata.getAuthor(),
                    metadata.getVersion(), metadata.getSummary(), metadata.getDescription())) {
                panel.add(new MJLabel(value.or("")));
            }
            // The image label comes only when a screenshot is present, and texts reports it by its
            // icon width.
            if (metadata.getScreenshot().isPresent()) {
                panel.add(new MJLabel(new ImageIcon(metadata.getScreenshot().get())));
            }
            return panel;
        }

        public MJPanel createDefaultPanel() {
            MJPanel panel = new MJPanel();
            panel.setName("default");
            return panel;
        }

        public MJPanel createErrorPanel() {
            MJPanel panel = new MJPanel();
            panel.setName("error");
            return panel;
        }
    }

    /**
     * Two entries: five properties lines and a 3-by-2 PNG, so the screenshot label reads as "image
     * 3".
     */
    private static void writeApp(File file, String name) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("metadata.properties"));
            zip.write(("Name=" + name + "\nAuthor=Ann\nVersion=1.0\nSummary=Short\nDescription=Long\n").getBytes());
            zip.putNextEntry(new ZipEntry("screenshot.png"));
            // ImageIO writes into the open entry; try-with-resources closes the zip afterwards.
            ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", zip);
        }
    }

    private static List<String> texts(Component panel) {
        List<String> texts = new ArrayList<>();
        for (Component c : ((MJPanel) panel).getComponents()) {
            MJLabel label = (MJLabel) c;
            // A label with an icon becomes "image" plus the icon width; for example, the
            // 3-pixel-wide screenshot gives "image 3".
            texts.add(label.getIcon() == null ? label.getText() : "image " + label.getIcon().getIconWidth());
        }
        return texts;
    }

    @Test
    public void detailsFollowTheMainAppFileAndOpenThroughTheEngine() throws Exception {
        final Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        final MJPanel container = new MJPanel();
        // A one-element array, so the lambda run on the event thread can hand the panel back to
        // the test.
        final AppDetailsPanel[] panel = new AppDetailsPanel[1];
        final BusyHeaderPanel header = new BusyHeaderPanel("App details");
        edt(() -> {
            panel[0] = new AppDetailsPanel(new LabelFactory());
            container.add(panel[0]);
            // The controller gets the container it shows and hides and the header it marks busy,
            // and is built on the event thread.
            new AppDetailsController(config, "fileset.main", panel[0], container, header);
        });
        // With an empty main fileset the container starts hidden.
        assertFalse(container.isVisible());

        File app = tmp.newFile("app.mlapp");
        writeApp(app, "First");
        config.getFileSet("fileset.main").add(Collections.singleton(app));
        // Lets queued event work run before the visibility and label checks.
        flush();
        assertTrue(container.isVisible());
        assertEquals(Arrays.asList("First", "Ann", "1.0", "Short", "Long", "image 3"), texts(named(panel[0], "metadata")));

        writeApp(app, "Second");
        // Refresh reads the file again and picks up the rewritten name.
        click(named(panel[0], "app.details.refresh"));
        assertEquals("Second", texts(named(panel[0], "metadata")).get(0));

        // The engine opens the details; the header is busy and the link disabled until it answers.
        final BlockingQueue<Object> opened = new LinkedBlockingQueue<>();
        final CountDownLatch answer = new CountDownLatch(1);
        // The handler records the path it was given and blocks on the latch, so the open call
        // stays pending while the busy state is checked.
        MvmContext.get().getExecutor().register("appdesigner.internal.application.openAppDetails", args -> {
            opened.add(args[0]);
            answer.await();
            return null;
        });
        Component link = named(panel[0], "app.details.open.app.details");
        click(link);
        // The engine is given the app file's absolute path as its first argument.
        assertEquals(app.getAbsolutePath(), opened.poll(10, TimeUnit.SECONDS));
        assertTrue(find(header, JProgressBar.class, c -> true).isVisible());
        assertFalse(link.isEnabled());
        // A second click while the call is pending must reach the engine with nothing; the test
        // waits 200 ms for a stray call.
        click(link);
        assertNull(opened.poll(200, TimeUnit.MILLISECONDS));
        answer.countDown();
        // The link becomes enabled again only after the handler returns.
        waitFor(link::isEnabled);
        assertFalse(find(header, JProgressBar.class, c -> true).isVisible());

        // An unreadable file shows the error panel; two files hide the container.
        Files.write(app.toPath(), "broken".getBytes());
        // Refresh on unreadable content swaps in the error panel.
        click(named(panel[0], "app.details.refresh"));
        assertNotNull(named(panel[0], "error"));
        // A second main file, two in total, hides the container and brings back the default panel.
        config.getFileSet("fileset.main").add(new HashSet<>(Collections.singletonList(tmp.newFile("second.mlapp"))));
        flush();
        assertFalse(container.isVisible());
        assertNotNull(named(panel[0], "default"));
    }
}
