/*
 * Checks dirty-state tracking, saving, Save As and closing for a toolstrip project client, using a
 * minimal subclass that follows the dirty state of each project it is given. Before each test,
 * openProject shows the client in a frame on the event thread, collects its dirty property events,
 * makes it the current client and opens a freshly saved project. The tests then read that project
 * back through fClient.getProject(). Dialogs are answered through answerNextDialog, armed before
 * the action that raises them and awaited afterwards for their title or text. The frame is
 * disposed after each test.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.TestProjects;
import com.mathworks.deployment.desktop.toolstrip.FileToolstripSection;
import com.mathworks.deployment.model.IrrelevantProjectDataFilter;
import com.mathworks.deployment.model.UnchangedValueFilter;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.project.impl.ProjectGUI;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.ProjectManager;
import com.mathworks.services.Prefs;
import com.mathworks.toolstrip.components.TSButton;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.AbstractButton;
import javax.swing.KeyStroke;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class ProjectClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The smallest plug-in client: it follows the dirty state of each project it is given. */
    static class Client extends ToolstripProjectClient {
        /**
         * The client title is "Test"; the tests expect it to read "Test*" while the project has
         * unsaved changes.
         */
        Client() {
            super("test.client", "Test");
        }

        @Override
        public void setProject(Project project) {
            super.setProject(project);
            // Hooks dirty tracking to each project the client is given, after the superclass has
            // taken it.
            attachClientDirtyState(project);
        }

        protected void switchToNoProjectMode() {
        }
    }

    private Client fClient;
    private MJFrame fFrame;
    /**
     * Every dirty-state property event the client fires, in order; the tests count them to tell
     * real changes from ignored ones.
     */
    private final List<PropertyChangeEvent> fDirtyEvents = new ArrayList<>();

    /**
     * Writes a new project under the temporary root and returns its file, so it can be opened or
     * chosen later.
     */
    private File saved(String name) throws Exception {
        Project project = TestProjects.project(tmp.getRoot(), name);
        ProjectManager.saveWithoutHandler(project, null);
        return project.getFile();
    }

    @Before
    public void openProject() throws Exception {
        edt(() -> {
            fClient = new Client();
            fFrame = new MJFrame();
            fFrame.setContentPane(fClient);
            fFrame.setSize(300, 200);
            fFrame.setVisible(true);
        });
        // The listener is added before the project is opened. The first test still expects exactly
        // one event after its first change, so opening fires no dirty event.
        fClient.addDirtyStateListener(fDirtyEvents::add);
        ProjectGUI.getInstance().setCurrentClient(fClient);
        ProjectGUI.getInstance().open(saved("app"), false);
    }

    @After
    public void closeFrame() throws Exception {
        edt(() -> fFrame.dispose());
    }

    private Configuration config() {
        return fClient.getProject().getConfiguration();
    }

    @Test
    public void realChangeMarksDirtyAndSaveWritesTheFile() throws Exception {
        // A new value for a real parameter marks the client dirty and fires one "dirty" event
        // carrying true.
        config().setParamAsString("param.appname", "Viewer");
        assertTrue(fClient.isDirty());
        assertEquals("Test*", fClient.getTitle());
        assertEquals(1, fDirtyEvents.size());
        assertEquals("dirty", fDirtyEvents.get(0).getPropertyName());
        assertEquals(true, fDirtyEvents.get(0).getNewValue());

        // Ctrl+S saves.
        fClient.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK))
                .actionPerformed(new ActionEvent(fClient, 0, "save"));
        // Saving clears the dirty flag and the "*" in the title, and the reloaded file holds the
        // new value.
        assertFalse(fClient.isDirty());
        assertEquals("Test", fClient.getTitle());
        assertEquals("Viewer", ProjectManager.load(fClient.getProject().getFile(), true, false)
                .getConfiguration().getParamAsString("param.appname"));

        // The same value, the configuration's own change and an "@" property leave it clean.
        config().setParamAsString("param.appname", "Viewer");
        config().setName("renamed");
        config().setParamAsString("@internal", "x");
        assertFalse(fClient.isDirty());
        // Only the dirty event and the clean event from the save have arrived; the three changes
        // just made fired none.
        assertEquals(2, fDirtyEvents.size());
    }

    @Test
    public void dirtyFiltersJudgeEachKindOfEvent() {
        Project project = fClient.getProject();
        Configuration config = project.getConfiguration();
        UnchangedValueFilter unchanged = new UnchangedValueFilter();
        // Null to null and equal values count as no change.
        assertFalse(unchanged.accept(project, new PropertyChangeEvent(project, "param.email", null, null)));
        assertFalse(unchanged.accept(project, new PropertyChangeEvent(project, "param.email", "a", "a")));
        // Leaving the empty default of a param that was never set is no change.
        assertFalse(unchanged.accept(project, new PropertyChangeEvent(project, "param.email", "", "a")));
        config.setParamAsString("param.email", "");
        // Once the empty value has been set explicitly, the same empty-to-"a" event is a real
        // change. With no project to consult, a change from null is accepted.
        assertTrue(unchanged.accept(project, new PropertyChangeEvent(project, "param.email", "", "a")));
        assertTrue(unchanged.accept(null, new PropertyChangeEvent(project, "param.email", null, "a")));

        IrrelevantProjectDataFilter irrelevant = new IrrelevantProjectDataFilter();
        // An event from the configuration itself, or for an "@" property, is irrelevant. A
        // parameter event from the project passes.
        assertFalse(irrelevant.accept(project, new PropertyChangeEvent(config, "param.email", "a", "b")));
        assertFalse(irrelevant.accept(project, new PropertyChangeEvent(project, "@files", "a", "b")));
        assertTrue(irrelevant.accept(project, new PropertyChangeEvent(project, "param.email", "a", "b")));
    }

    @Test
    public void saveAsAppendsTheExtensionAndRemembersTheProject() throws Exception {
        File chosen = new File(tmp.getRoot(), "copy");
        // The file chooser is answered with a name that has no extension; awaiting the future
        // yields the dialog's title.
        CompletableFuture<String> chooser = answerNextDialog(choose(chosen));
        final boolean[] saved = new boolean[1];
        edt(() -> saved[0] = fClient.saveAsOperation());
        assertEquals("Save Project", await(chooser));
        assertTrue(saved[0]);
        // The ".prj" extension was appended, and the client now points at the new file, which is
        // also stored as the last open project.
        File prj = new File(tmp.getRoot(), "copy.prj");
        assertTrue(prj.exists());
        assertEquals(prj, fClient.getProject().getFile());
        assertEquals(prj.getAbsolutePath(), Prefs.getStringPref("LastOpenProject"));
    }

    @Test
    public void closingADirtyClientAsksYesNoOrCancel() throws Exception {
        File file = fClient.getProject().getFile();
        config().setParamAsString("param.version", "1.0");
        // Cancel on the save prompt keeps the client open and dirty.
        CompletableFuture<String> prompt = answerNextDialog(press("Cancel"));
        final boolean[] closed = new boolean[1];
        edt(() -> closed[0] = MatlabDesktopServices.getDesktop().closeClient(fClient));
        assertEquals("Do you want to save the changes to app.prj?", await(prompt));
        assertFalse(closed[0]);
        assertTrue(fClient.isDirty());

        prompt = answerNextDialog(press("No"));
        // No lets canClose succeed and drops the change, so the reloaded file has no version
        // parameter.
        edt(() -> closed[0] = fClient.canClose());
        await(prompt);
        assertTrue(closed[0]);
        assertFalse(fClient.isDirty());
        assertNull(ProjectManager.load(file, true, false).getConfiguration().getParamAsString("param.version"));

        config().setParamAsString("param.version", "2.0");
        // Yes saves the change before closing, and afterwards no project is current.
        prompt = answerNextDialog(press("Yes"));
        edt(() -> closed[0] = MatlabDesktopServices.getDesktop().closeClient(fClient));
        await(prompt);
        assertTrue(closed[0]);
        assertEquals("2.0", ProjectManager.load(file, true, false).getConfiguration().getParamAsString("param.version"));
        assertNull(ProjectGUI.getInstance().getCurrentProject());
    }

    @Test
    public void fileSectionOpensSavesAndShowsTheDirtyState() throws Exception {
        final FileToolstripSection[] section = new FileToolstripSection[1];
        edt(() -> section[0] = new FileToolstripSection(fClient, "file", new TSButton()));
        AbstractButton save = (AbstractButton) named(section[0], "ts.save.button");

        config().setParamAsString("param.version", "3.0");
        // flush lets queued updates run before the save icon is compared.
        flush();
        // While dirty the save button shows the dirty icon; after the save it returns to the plain
        // icon.
        assertSame(ResourceUtils.SAVEDIRTYICON, save.getIcon());
        edt(save::doClick);
        assertFalse(fClient.isDirty());
        flush();
        assertSame(ResourceUtils.SAVEICON, save.getIcon());

        // Save As from the button's list.
        CompletableFuture<String> chooser = answerNextDialog(choose(new File(tmp.getRoot(), "other")));
        // Save As is reached through the save button's popup menu, found by its item name.
        edt(() -> ((AbstractButton) find(save.getComponentPopupMenu(), AbstractButton.class,
                b -> "saveas.item".equals(b.getName()))).doClick());
        await(chooser);
        assertTrue(new File(tmp.getRoot(), "other.prj").exists());

        // Open offers to save the dirty project first, then opens the chosen one.
        File next = saved("next");
        config().setParamAsString("param.version", "4.0");
        chooser = answerNextDialog(choose(next));
        // Both dialogs are armed before the Open click: the chooser picks the second project and
        // the prompt declines to save the dirty one.
        CompletableFuture<String> prompt = answerNextDialog(press("No"));
        edt(() -> ((AbstractButton) named(section[0], "ts.open.button")).doClick());
        await(chooser);
        await(prompt);
        // The chosen project is now current, compared by absolute path.
        assertEquals(next.getAbsoluteFile(), ProjectGUI.getInstance().getCurrentProject().getFile());
        section[0].dispose();
    }
}
