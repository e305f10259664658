/*
 * Tests the support package widget and the package data it stores. The first test seeds a list
 * parameter with one package's text, binds the widget, and merges in a fuller package list. It
 * then ticks a row, checks that both the callback and the saved parameter see the change, and
 * clicks the notes cell to open a window with the third-party summary. The second test round-trips
 * a package through its string form and checks that malformed strings raise DataFormatException.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.deployment.TestProjects;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.settingsui.ParamWidgetBinder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JTable;
import javax.swing.JTextArea;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class SupportPackageWidgetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a disabled package with two third-party entries, the second with an empty last field,
     * as the shared fixture for both tests.
     */
    private static SupportPackageData camera() {
        return new SupportPackageData("cam", "Camera Support", "Image Toolbox", false, Arrays.asList(
                new SupportPackageThirdPartyData("Driver", "https://example.com/driver", "https://example.com/get"),
                new SupportPackageThirdPartyData("Codec", "https://example.com/codec", "")));
    }

    @Test
    public void rowsComeFromTheParamAndTheListAndTicksAreSaved() throws Exception {
        Project project = TestProjects.project(tmp.getRoot(), "p");
        Configuration config = project.getConfiguration();
        Param param = new Param("param.support", "Support packages");
        // The parameter stores each package as its toString text, which the widget reads back to
        // give its keys.
        config.setParam(param.getKey(), Collections.singletonList(camera().toString()));
        // Each map the widget's callback receives is merged in here, keyed by package name, so a
        // tick can be checked apart from the saved parameter.
        final Map<String, SupportPackageData> told = new LinkedHashMap<>();
        final SupportPackageWidget[] widget = new SupportPackageWidget[1];
        final MJFrame frame = new MJFrame();
        edt(() -> {
            widget[0] = new SupportPackageWidget(param, project, null, told::putAll);
            new ParamWidgetBinder(config).register(param, widget[0]);
            frame.add(widget[0].getComponent());
            frame.pack();
            frame.setVisible(true);
        });
        assertEquals(Collections.singletonList("cam"), widget[0].getSupportPackageKeys());
        Map<String, SupportPackageData> list = new LinkedHashMap<>();
        list.put("cam", camera());
        list.put("gps", new SupportPackageData("gps", "GPS Support", "Nav Toolbox", false,
                Collections.<SupportPackageThirdPartyData>emptyList()));
        // Updating with the list keeps the existing cam row and adds gps, which gives two rows.
        edt(() -> widget[0].updatePackageList(list));
        JTable table = find(frame, JTable.class, t -> true);
        assertEquals(2, table.getRowCount());
        // The row index is looked up from the model's key order rather than assumed.
        int gps = widget[0].getModelData().indexOf("gps");
        assertEquals("GPS Support", table.getValueAt(gps, 1));

        // Setting column 0 to true enables gps; the callback sees it, and both packages are
        // written back with only gps enabled.
        edt(() -> table.setValueAt(true, gps, 0));
        assertTrue(told.get("gps").getEnabled());
        List<String> saved = config.getParamAsStringList(param.getKey());
        assertEquals(2, saved.size());
        for (String text : saved) {
            SupportPackageData data = new SupportPackageData(text);
            assertEquals(data.getName().equals("gps"), data.getEnabled());
            // Each saved entry takes its product from the updated list.
            assertEquals(list.get(data.getName()).getProduct(), data.getProduct());
        }

        // The notes icon opens the third-party summary.
        int cam = widget[0].getModelData().indexOf("cam");
        edt(() -> {
            // The click lands two pixels inside column 3 of the cam row, which opens a window
            // named thirdparty.info.frame.
            Rectangle cell = table.getCellRect(cam, 3, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
        });
        JTextArea notes = null;
        // The summary window is found by name among all showing windows, and within it the text
        // area whose text starts with the first third-party name.
        for (Window window : Window.getWindows()) {
            if ("thirdparty.info.frame".equals(window.getName()) && window.isShowing()) {
                notes = find(window, JTextArea.class, a -> a.getText().startsWith("Driver"));
            }
        }
        assertNotNull(notes);
        assertEquals(camera().getThirdPartyInfoSummary(), notes.getText());
        edt(() -> {
            // Disposing every window also closes the summary window that the click opened.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    @Test
    public void packageStringReadsBackAndABadStringIsRefused() throws Exception {
        SupportPackageData data = camera();
        data.setEnabled(true);
        SupportPackageData read = new SupportPackageData(data.toString());
        assertEquals("cam", read.getName());
        assertEquals("Camera Support", read.getDisplayName());
        assertEquals("Image Toolbox", read.getProduct());
        assertTrue(read.getEnabled());
        assertEquals(2, read.getThirdPartyCount());
        // The summary puts each third party on its own line as its name, a colon and its first
        // link, and leaves out the last field.
        assertEquals("Driver: https://example.com/driver\nCodec: https://example.com/codec", read.getThirdPartyInfoSummary());
        // Writing the read-back package gives the same text again, so the string form round-trips.
        assertEquals(data.toString(), read.toString());
        // Plain text, a lone third-party element and an empty package element are each refused,
        // and fail runs only if the constructor accepts one of them.
        for (String bad : new String[]{"not xml", "<thirdparty name=\"x\"/>", "<supportpackage/>"}) {
            try {
                new SupportPackageData(bad);
                fail(bad);
            } catch (DataFormatException expected) {
            }
        }
    }
}
