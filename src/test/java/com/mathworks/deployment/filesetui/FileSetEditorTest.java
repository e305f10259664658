/*
 * Exercises the fileset editor list and its model. Files are added through the chooser, removed by
 * popup or the Delete key, and sorted for display, and a validator drops files the definition
 * refuses. codeFileset builds the shared definition: "Code" accepts .m and .p files and keeps out
 * anything matching the private rule. show puts a DefaultFileSetEditor in a frame and finds its
 * list by the definition name; closeFrame disposes that frame after each test. After each edit the
 * tests flush queued updates and compare both the fileset contents and the names shown in the
 * list.
 */
package com.mathworks.deployment.filesetui;

import com.mathworks.deployment.model.DefaultFilesetValidator;
import com.mathworks.deployment.model.DefaultUIFileset;
import com.mathworks.deployment.model.FilesetChangedEvent;
import com.mathworks.deployment.model.SortedFilesetListModel;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.project.impl.model.FileSetDefinition;
import com.mathworks.project.impl.model.FileSetFilter;
import com.mathworks.project.impl.model.FileSetInstance;
import com.mathworks.project.impl.model.FileSetRule;
import com.mathworks.project.impl.model.MessageHandler;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class FileSetEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MJFrame fFrame;

    @After
    public void closeFrame() throws Exception {
        edt(() -> {
            if (fFrame != null) {
                fFrame.dispose();
            }
        });
    }

    /**
     * The rules flagged false admit matches, and the rule flagged true keeps its matches out, as
     * the test adding private.m shows.
     */
    static FileSetInstance codeFileset() {
        FileSetFilter code = new FileSetFilter("Code");
        code.addRule(new FileSetRule("*.m", false));
        code.addRule(new FileSetRule("*.p", false));
        code.addRule(new FileSetRule("private*", true));
        return new FileSetInstance(new FileSetDefinition("fileset.main", code));
    }

    /**
     * The list is looked up by the definition's name "fileset.main", so the named helper finds it
     * in the frame.
     */
    private JList<?> show(final UIFileset fileset) throws Exception {
        edt(() -> {
            fFrame = new MJFrame();
            fFrame.setContentPane(new DefaultFileSetEditor(fileset, null, "Add files").getComponent());
            fFrame.pack();
            fFrame.setVisible(true);
        });
        return (JList<?>) named(fFrame, "fileset.main");
    }

    /**
     * List entries are File objects; only their names are compared.
     */
    private static List<String> names(JList<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.add(((File) list.getModel().getElementAt(i)).getName());
        }
        return names;
    }

    @Test
    public void editorAddsAllowedFilesAndRemovesSelectedOnes() throws Exception {
        DefaultUIFileset fileset = new DefaultUIFileset(codeFileset());
        final List<FilesetChangedEvent> events = new ArrayList<>();
        fileset.addUIFilesetChangeListener(events::add);
        final JList<?> list = show(fileset);
        File a = tmp.newFile("a.m");
        File p = tmp.newFile("c.p");
        File text = tmp.newFile("b.txt");
        File excluded = tmp.newFile("private.m");

        // Of the four chosen files only a.m and c.p remain: b.txt matches no rule and private.m
        // matches the excluding rule.
        CompletableFuture<String> chooser = answerNextDialog(choose(a, p, text, excluded));
        edt(() -> ((AbstractButton) named(fFrame, "fileset.main.addfile")).doClick());
        await(chooser);
        flush();
        assertEquals(new HashSet<>(Arrays.asList(a.getAbsoluteFile(), p.getAbsoluteFile())), fileset.getFiles());
        assertEquals(Arrays.asList("a.m", "c.p"), names(list));
        // Both accepted files arrive in a single change event.
        assertEquals(2, events.get(0).getFilesAdded().size());
        // A .p file is drawn with a warning beside its name.
        edt(() -> {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Component cell = ((javax.swing.ListCellRenderer) list.getCellRenderer())
                    .getListCellRendererComponent(list, p.getAbsoluteFile(), 1, false, false);
            // The .p row's first child is a container of two components, the name and the warning
            // beside it.
            assertTrue(((Container) cell).getComponent(0) instanceof Container
                    && ((Container) ((Container) cell).getComponent(0)).getComponentCount() == 2);
        });

        // The Delete key removes the selected file.
        edt(() -> {
            list.setSelectedIndex(0);
            // The "deletefile" action from the list's action map is what the Delete key runs; row
            // 0 holds a.m.
            list.getActionMap().get("deletefile").actionPerformed(new ActionEvent(list, 0, "delete"));
        });
        flush();
        assertEquals(Collections.singleton(p.getAbsoluteFile()), fileset.getFiles());
        assertEquals(Collections.singletonList("c.p"), names(list));
        // The last event reports a.m as removed.
        assertEquals(Collections.singleton(a.getAbsoluteFile()), new HashSet<>(events.get(events.size() - 1).getFilesRemoved()));
    }

    @Test
    public void popupDeletesOnlyFilesTheUserMayRemove() throws Exception {
        final File kept = tmp.newFile("kept.m");
        final File removable = tmp.newFile("removable.m");
        FileSetInstance instance = codeFileset();
        instance.add(new HashSet<>(Arrays.asList(kept, removable)));
        // Only kept.m is barred from removal by the user.
        DefaultUIFileset fileset = new DefaultUIFileset(instance) {
            @Override
            public boolean isUserRemovable(File file) {
                return !file.getName().equals("kept.m");
            }
        };
        final JList<?> list = show(fileset);
        final JPopupMenu[] popup = new JPopupMenu[1];
        // Rows sort as kept.m then removable.m, so a right-click should raise a popup only on row
        // 1; clicking its first item removes that file.
        for (int row : new int[]{0, 1}) {
            edt(() -> {
                java.awt.Rectangle cell = list.getCellBounds(row, row);
                // The press is flagged as a popup trigger with button 3 and the meta modifier.
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.META_DOWN_MASK,
                        cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
                popup[0] = find(list, JPopupMenu.class, m -> true);
            });
            flush();
            boolean shown = false;
            // Every window is searched for a showing popup, and its first item is clicked when one
            // is found.
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                JPopupMenu menu = find(w, JPopupMenu.class, JPopupMenu::isShowing);
                if (menu != null) {
                    shown = true;
                    edt(() -> ((AbstractButton) menu.getComponent(0)).doClick());
                }
            }
            assertEquals(row == 1, shown);
        }
        flush();
        assertEquals(Collections.singleton(kept.getAbsoluteFile()), fileset.getFiles());

        // The Delete key leaves a file the user may not remove.
        edt(() -> {
            list.setSelectedIndex(0);
            // The Delete key also leaves kept.m in place.
            list.getActionMap().get("deletefile").actionPerformed(new ActionEvent(list, 0, "delete"));
        });
        assertEquals(Collections.singleton(kept.getAbsoluteFile()), fileset.getFiles());
    }

    @Test
    public void listShowsFoldersFirstByNameIgnoringCaseAndHidesMacCompanions() throws Exception {
        // This definition has no filter, so any file or folder may be added.
        FileSetInstance instance = new FileSetInstance(new FileSetDefinition("fileset.all"));
        List<File> files = Arrays.asList(tmp.newFile("b.m"), tmp.newFolder("src"), tmp.newFile("A.m"),
                tmp.newFolder("Lib"), tmp.newFile("._A.m"));
        instance.add(new HashSet<>(files));
        String os = System.getProperty("os.name");
        // os.name is set to Mac OS X so the "._" companion file is hidden; the real value is
        // restored in finally.
        System.setProperty("os.name", "Mac OS X");
        try {
            SortedFilesetListModel model = new SortedFilesetListModel(new DefaultUIFileset(instance));
            List<String> names = new ArrayList<>();
            for (int i = 0; i < model.getSize(); i++) {
                names.add(((File) model.getElementAt(i)).getName());
            }
            // Folders come before files and each group sorts by name ignoring case, so "Lib"
            // precedes "src" and "A.m" precedes "b.m".
            assertEquals(Arrays.asList("Lib", "src", "A.m", "b.m"), names);
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    public void validatorRemovesAndReportsFilesTheDefinitionRefuses() throws Exception {
        FileSetInstance instance = codeFileset();
        File bad = tmp.newFile("notes.txt");
        instance.add(Collections.singleton(bad));
        final List<String> shown = new ArrayList<>();
        DefaultUIFileset fileset = new DefaultUIFileset(instance);
        fileset.setValidator(new DefaultFilesetValidator(new MessageHandler() {
            public int showMessage(int type, String title, String message, int buttons) {
                shown.add(message);
                return 0;
            }

            public int showMessage(int type, String title, String message, Object[] options, Object initial) {
                return 0;
            }
        }));
        // notes.txt matches no rule, so validation removes it, leaving the fileset empty, and
        // reports its absolute path in one message.
        fileset.validateFiles();
        assertTrue(fileset.isEmpty());
        assertEquals(Collections.singletonList("These files cannot be added:\n" + bad.getAbsolutePath()), shown);
    }
}
