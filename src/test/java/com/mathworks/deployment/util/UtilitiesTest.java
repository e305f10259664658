/*
 * Tests cover small static helpers: release-label parsing and ordering, durations shown as text,
 * dialog option indices, recursive file-list flattening and help-only file detection. They also
 * cover icon file reading and writing with scaling, masking and bordering, a preview sizing
 * strategy, resource lookups and window translucency. Swing work runs through the edt helper on
 * the event thread before the results are checked. Each test writes its files into the rule's
 * temporary folder.
 */
package com.mathworks.deployment.util;

import com.mathworks.deployment.DeploymentResourceUtils;
import com.mathworks.deployment.plugin.DeploymentMessageUtils;
import com.mathworks.deployment.widgets.ContainPreviewStrategy;
import com.mathworks.deployment.widgets.IconUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JFrame;
import javax.swing.JPanel;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mathworks.deployment.Swing.edt;
import static org.junit.Assert.*;

public class UtilitiesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void releasesCompareWithLatestOnTopAndRangesAreInclusive() {
        // The current release is fixed here, so the last entry and the size of the known-release
        // list below must change together with it.
        assertEquals("R2026b", ReleaseUtils.getCurrentRelease());
        assertEquals("2015", ReleaseUtils.parseReleaseString("R2015a").get("year"));
        // compare returns -1, 0 or 1, the year ranks first, and within one year the a release
        // sorts before the b release.
        assertEquals(-1, ReleaseUtils.compare("R2015a", "R2015b"));
        assertEquals(1, ReleaseUtils.compare("R2016a", "R2015b"));
        assertEquals(0, ReleaseUtils.compare("R2016a", "R2016a"));
        // The label latest ranks above any numbered release, even one later than the current
        // release.
        assertEquals(1, ReleaseUtils.compare("latest", "R2030b"));
        assertEquals(-1, ReleaseUtils.compare("R2030b", "latest"));
        // Both ends of a range are inclusive: a release equal to the lower bound is in range, and
        // an upper bound of latest admits the current release.
        assertTrue(ReleaseUtils.isInRange("R2015a", "R2016a", "R2015a"));
        assertTrue(ReleaseUtils.isInRange("R2015a", "latest", "R2026b"));
        assertFalse(ReleaseUtils.isInRange("R2015b", "R2016a", "R2015a"));
        List<String> known = ReleaseUtils.determineListOfKnownReleases();
        // The known list runs oldest first: the b release of its first year, then an a and a b for
        // each of the twelve following years, which gives 1 + 24 = 25 entries.
        assertEquals(Arrays.asList("R2014b", "R2015a", "R2015b"), known.subList(0, 3));
        assertEquals("R2026b", known.get(known.size() - 1));
        assertEquals(25, known.size());
    }

    @Test
    public void timesPlatformAndFiles() throws Exception {
        // Leftover milliseconds are dropped, so 5999 ms shows as 5 seconds, and 125000 ms splits
        // into 2 minutes and 5 seconds.
        assertEquals("5 seconds", TimeUtils.millisecondsToDisplayableMinutesAndSeconds(5999));
        assertEquals("2 minutes and 5 seconds", TimeUtils.millisecondsToDisplayableMinutesAndSeconds(125000));
        assertEquals(0, PlatformUtils.getOkOptionIndex());
        assertEquals(1, PlatformUtils.getHelpOptionIndex());

        File folder = tmp.newFolder("pkg");
        File inner = new File(folder, "inner.m");
        // This file holds only comment lines, a blank line and an indented comment, so it counts
        // as help-only, while the file below has a code line after its comment.
        Files.write(inner.toPath(), "% help only\n\n   % more\n".getBytes());
        File code = tmp.newFile("code.M");
        Files.write(code.toPath(), "% help\nx = 1;\n".getBytes());
        List<File> flat = new ArrayList<>();
        DeploymentFileUtils.recursiveFlattenFilesList(flat, Arrays.asList(folder, code));
        // Flattening lists a folder's contents before the folder itself and otherwise keeps the
        // input order, so inner.m comes ahead of pkg and code.M.
        assertEquals(Arrays.asList(inner, folder, code), flat);
        assertTrue(DeploymentFileUtils.isMHelpFile(inner));
        assertFalse(DeploymentFileUtils.isMHelpFile(code));
        // A non-code extension and a file that does not exist are both reported as not help-only.
        assertFalse(DeploymentFileUtils.isMHelpFile(tmp.newFile("data.txt")));
        assertFalse(DeploymentFileUtils.isMHelpFile(new File(folder, "missing.m")));
    }

    @Test
    public void iconsAreReadWrittenScaledMaskedAndBordered() throws Exception {
        // A fully opaque red 48 by 48 image gives known pixel values for checking the write, read,
        // mask and border results.
        BufferedImage red = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                red.setRGB(x, y, Color.RED.getRGB());
            }
        }
        File file = new File(tmp.getRoot(), "icon_48.png");
        IconUtils.writeIconToFile(file, red);
        BufferedImage read = IconUtils.readIconFromFile(file);
        assertEquals(Color.RED.getRGB(), read.getRGB(10, 10));
        assertEquals(16, IconUtils.scaleIcon(read, 16).getWidth());
        assertNull(IconUtils.scaleIcon(null, 16));
        // The mask rounds the corners away and keeps the middle.
        BufferedImage masked = IconUtils.applyMask(read);
        // An unsigned shift right by 24 leaves only the alpha byte of the ARGB value: 0 at the
        // corner and 255 at the centre.
        assertEquals(0, masked.getRGB(0, 0) >>> 24);
        assertEquals(255, masked.getRGB(24, 24) >>> 24);
        BufferedImage bordered = IconUtils.applyBorder(read, false);
        // The border recolours the edge column but leaves the inner pixels red.
        assertNotEquals(Color.RED.getRGB(), bordered.getRGB(0, 10));
        assertEquals(Color.RED.getRGB(), bordered.getRGB(10, 10));
        assertNotNull(IconUtils.getIconFromResources("notes_16.png"));
        assertNull(IconUtils.getIconFromResources("missing.png"));
        File copy = new File(tmp.getRoot(), "copy.png");
        // The resource name is the base name joined to the suffix, which gives the same
        // notes_16.png that was found above.
        IconUtils.copyResourceIconToFile(copy, "notes", "_16.png");
        assertTrue(copy.exists());

        // Contain: the whole image fits, centred, keeping its ratio.
        JPanel panel = new JPanel();
        panel.setSize(200, 100);
        ContainPreviewStrategy contain = new ContainPreviewStrategy();
        // A 50 by 50 image in a 200 by 100 panel is limited by height, so scale 2 gives 100 by
        // 100; a 400 by 100 image is limited by width, so scale 0.5 gives a height of 50.
        assertEquals(100, contain.previewScaledWidth(panel, new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB)));
        assertEquals(100, contain.previewScaledHeight(panel, new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB)));
        assertEquals(50, contain.previewScaledHeight(panel, new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB)));

        assertEquals(24, DeploymentResourceUtils.PACKAGE_ACTIVE_ICON.getIconWidth());
        assertEquals(24, DeploymentResourceUtils.PACKAGE_INACTIVE_ICON.getIconWidth());
        assertEquals("Refresh", DeploymentMessageUtils.getString("app.details.refresh"));
    }

    @Test
    public void translucentWindowKeepsItsColourWithNoAlpha() throws Exception {
        final JFrame[] frame = new JFrame[1];
        // The frame is created and made translucent on the event thread, and edt returns before
        // the background assertion reads the result.
        edt(() -> {
            frame[0] = new JFrame();
            frame[0].setUndecorated(true);
            frame[0].setBackground(new Color(10, 20, 30));
            GraphicUtils.setTranslucent(frame[0]);
        });
        // Where the screen cannot show it, the window keeps its colour.
        assertEquals(GraphicUtils.isTranslucencyAvailable() ? new Color(10, 20, 30, 0) : new Color(10, 20, 30),
                frame[0].getBackground());
        // The frame is disposed on the event thread so its native window is released before the
        // next test.
        edt(() -> frame[0].dispose());
    }
}
