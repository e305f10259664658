/*
 * Drives the authoring form inside a real frame. show binds the form to a project with a binder
 * and a folder-based icon picker, puts it in a new frame and makes that frame's content the
 * current client. The After method disposes the frame. The tests check several things: text fields
 * and config params stay in step in both directions, the Bold button and the default-contact link
 * work, and the screenshot picker takes an image but refuses a file that is not one. They also
 * check that a disposed icon picker stops reading the resource folder, and that a target whose
 * screenshot param is built with false gets no screenshot link.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.TestProjects;
import com.mathworks.deployment.widgets.IconPicker;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.project.impl.HyperlinkMJLabel;
import com.mathworks.project.impl.ProjectGUI;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.FileSetDefinition;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.Target;
import com.mathworks.project.impl.settingsui.ParamWidgetBinder;
import com.mathworks.services.Prefs;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class AuthoringPanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by show and disposed after each test; it stays null when a test never shows the form.
     */
    private MJFrame fFrame;

    /** The smallest plug-in icon picker: the icons are the files of the resource folder. */
    static class FolderIconPicker extends IconPicker {
        FolderIconPicker(Param param, Project project) {
            super(param, project);
        }

        protected void setPanelLayout(MJFrame frame) {
        }

        protected void openAction() {
        }

        public File getParamIcon() {
            // The first file of the picker's data, or null when there is none.
            return getData().isEmpty() ? null : getData().get(0);
        }

        protected List<File> updateFileNames(File resourceDir) {
            // listFiles returns null for a missing or unreadable folder, and an empty list is
            // handed back in that case.
            File[] files = resourceDir.listFiles();
            return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        }
    }

    @After
    public void closeFrame() throws Exception {
        // Guards tests that never built a frame.
        if (fFrame != null) {
            edt(() -> fFrame.dispose());
        }
    }

    private AuthoringPanel show(final Project project, final boolean screenshotOnLeft) throws Exception {
        // The three strings are the preference keys that the default-contact check reads back.
        final AuthoringPanel panel = new AuthoringPanel("testAuthor", "testEmail", "testCompany", screenshotOnLeft);
        edt(() -> {
            panel.setConfiguration(project, new ParamWidgetBinder(project.getConfiguration()),
                    new FolderIconPicker(project.getConfiguration().getTarget().getParam("param.icons"), project),
                    null, null, null, true, Color.WHITE);
            fFrame = new MJFrame();
            fFrame.setContentPane((java.awt.Container) panel.getComponent());
            fFrame.pack();
            fFrame.setVisible(true);
            // The supplier reads the frame's content pane each time it is called.
            ProjectGUI.getInstance().setCurrentClient(() -> fFrame.getContentPane());
        });
        return panel;
    }

    private JTextField field(String param) {
        // Fields are found by component name, which here is the param key.
        return (JTextField) named(fFrame, param);
    }

    @Test
    public void formEditsAndShowsTheConfigurationParams() throws Exception {
        Project project = TestProjects.project(tmp.getRoot(), "a");
        Configuration config = project.getConfiguration();
        config.setParamAsString("param.email", "old@example.com");
        show(project, false);
        // Typed on the event thread; the asserts that follow expect the binder to have written the
        // config by the time edt returns.
        edt(() -> {
            field("param.appname").setText("App");
            field("param.authnamewatermark").setText("Ann");
            field("param.company").setText("Acme");
            field("param.summary").setText("Short");
        });
        assertEquals("App", config.getParamAsString("param.appname"));
        assertEquals("Ann", config.getParamAsString("param.authnamewatermark"));
        assertEquals("Acme", config.getParamAsString("param.company"));
        assertEquals("Short", config.getParamAsString("param.summary"));
        // The email seeded before show appears in its field, and the next step shows that a later
        // config change reaches the field too.
        assertEquals("old@example.com", field("param.email").getText());
        edt(() -> config.setParamAsString("param.email", "ann@example.com"));
        assertEquals("ann@example.com", field("param.email").getText());

        // A format button wraps the selected description text in its tags.
        edt(() -> {
            JTextField description = field("param.description");
            description.setText("hello world");
            // select(0, 5) marks "hello", so Bold turns "hello world" into "<b>hello</b> world".
            description.select(0, 5);
            find(fFrame, AbstractButton.class, b -> "Bold".equals(b.getToolTipText())).doClick();
        });
        assertEquals("<b>hello</b> world", config.getParamAsString("param.description"));

        // The watcher starts before the click, since the click opens a modal dialog that blocks
        // until it is answered.
        CompletableFuture<String> saved = answerNextDialog(press("OK"));
        click(find(fFrame, HyperlinkMJLabel.class, l -> "Set as default contact".equals(l.getText())));
        assertEquals("Contact information saved.", await(saved));
        // Each typed value is saved under the key given to the form's constructor.
        assertEquals("Ann", Prefs.getStringPref("testAuthor"));
        assertEquals("ann@example.com", Prefs.getStringPref("testEmail"));
        assertEquals("Acme", Prefs.getStringPref("testCompany"));
    }

    @Test
    public void screenshotPickerTakesImagesAndRefusesOtherFiles() throws Exception {
        Project project = TestProjects.project(tmp.getRoot(), "a");
        show(project, true);
        File image = tmp.newFile("shot.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        CompletableFuture<String> chooser = answerNextDialog(choose(image));
        click(named(fFrame, "param.screenshot.select"));
        await(chooser);
        // Lets the event queue run before the param is read.
        flush();
        // The param holds the absolute file, so it is compared with getAbsoluteFile.
        assertEquals(image.getAbsoluteFile(), project.getConfiguration().getParamAsFile("param.screenshot"));

        File notImage = tmp.newFile("text.png");
        Files.write(notImage.toPath(), "not an image".getBytes());
        // Two watchers: the first answers the file chooser, and the second answers the message box
        // that follows, since each answer only fits its own kind of dialog.
        chooser = answerNextDialog(choose(notImage));
        CompletableFuture<String> error = answerNextDialog(press("OK"));
        click(named(fFrame, "param.screenshot.select"));
        await(chooser);
        // A .png name with non-image content is refused with this message.
        assertEquals("'" + notImage.getAbsolutePath() + "' is not a valid image file.", await(error));
        // The refused file leaves the earlier screenshot in the param.
        assertEquals(image.getAbsoluteFile(), project.getConfiguration().getParamAsFile("param.screenshot"));
        // The earlier image is still there to draw.
        BufferedImage painted = new BufferedImage(fFrame.getWidth(), fFrame.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Paints the whole form off screen, kept image included; the test only needs this to
        // complete without throwing.
        edt(() -> fFrame.getContentPane().printAll(painted.getGraphics()));
    }

    @Test
    public void disposedIconPickerStopsFollowingTheResourceFolder() throws Exception {
        Project project = TestProjects.project(tmp.getRoot(), "a");
        // The counter is held in an array so the anonymous subclass can change it.
        final int[] reads = new int[1];
        IconPicker picker = new FolderIconPicker(project.getConfiguration().getTarget().getParam("param.icons"), project) {
            @Override
            protected List<File> updateFileNames(File resourceDir) {
                reads[0]++;
                return super.updateFileNames(resourceDir);
            }
        };
        project.getConfiguration().getResourceManager().refreshResourceDirectory();
        // One refresh counts two reads; a refresh after dispose must leave the count at 2.
        assertEquals(2, reads[0]);
        picker.dispose();
        project.getConfiguration().getResourceManager().refreshResourceDirectory();
        assertEquals(2, reads[0]);
    }

    @Test
    public void hiddenScreenshotLeavesTheFieldsTheWholeWidth() throws Exception {
        List<Param> params = new ArrayList<>();
        for (String key : Arrays.asList("param.appname", "param.version", "param.authnamewatermark", "param.email",
                "param.icons")) {
            params.add(new Param(key, null));
        }
        for (String key : Arrays.asList("param.company", "param.summary", "param.description")) {
            params.add(new Param(key, "Watermark"));
        }
        // Unlike the params above, the screenshot param is built with an empty map and false.
        params.add(new Param("param.screenshot", null, new LinkedHashMap<String, String>(), false));
        Target target = new Target("target.noscreenshot", params, Collections.<FileSetDefinition>emptyList());
        show(new Project(new File(tmp.getRoot(), "n.prj"), target), true);
        // No select link exists for the screenshot.
        assertNull(named(fFrame, "param.screenshot.select"));
        // The author field starts at the left edge, with no screenshot placed before it.
        assertEquals(0, field("param.authnamewatermark").getX());
    }
}
