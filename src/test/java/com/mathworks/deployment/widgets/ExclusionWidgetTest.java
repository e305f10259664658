/*
 * Tests drive table-based exclusion widgets shown in real frames. One subclass returns a fixed
 * list of default entries, while a cancellable subclass blocks its entry search on a latch until
 * the test releases it. The first test binds the widget to a list parameter, shows the defaults
 * less the stored exclusions, clicks a row to exclude it, and then restores all rows. The second
 * checks that the cancellable widget shows a processing panel while it searches, fills its table
 * once released, and that its cancel link stops a search and leaves the no-entries view.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.deployment.TestProjects;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.settingsui.ParamWidgetBinder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.Icon;
import javax.swing.JTable;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class ExclusionWidgetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The smallest plug-in widget: a fixed list of scripts. */
    static class Scripts extends TableBasedExclusionWidget {
        protected String getRestoreHyperlinkText() { return "Restore"; }
        protected String getRestoreHyperlinkName() { return "restore"; }
        protected String getManageHyperlinkText() { return null; }
        protected String getManageHyperlinkName() { return null; }
        protected void doManageAction() { }
        protected String getNoEntriesName() { return "none"; }
        protected String getNoEntriesLabel() { return "No scripts"; }
        protected String getTableName() { return "scripts"; }
        protected String getContentHeaderLabel() { return "Scripts"; }
        protected String getInstructionText() { return "Click to exclude"; }
        protected String getRestoreTooltip() { return "Restore all"; }
        protected String getManageTooltip() { return null; }
        protected String displayEntry(String text) { return text; }
        /**
         * Returns a new list on each call in a.m, b.m, c.m order, which fixes the row order that
         * the first test checks.
         */
        protected ArrayList<String> generateDefaultEntries() { return new ArrayList<>(Arrays.asList("a.m", "b.m", "c.m")); }
        protected Icon getEntryIcon() { return null; }
        protected String getCellTooltip(String value) { return value; }
    }

    /** The smallest cancellable widget: its search waits until the test lets it go. */
    static class SlowScripts extends CancellableTableBasedExclusionWidget {
        /**
         * Counted down once by the test; until then every call to generateDefaultEntries blocks.
         */
        final CountDownLatch fRelease = new CountDownLatch(1);

        SlowScripts() { super("Searching..."); }
        protected String getCancelHyperLinkLabel() { return "Cancel"; }
        protected String getRestoreHyperlinkText() { return "Restore"; }
        protected String getRestoreHyperlinkName() { return "restore"; }
        protected String getManageHyperlinkText() { return null; }
        protected String getManageHyperlinkName() { return null; }
        protected void doManageAction() { }
        protected String getNoEntriesName() { return "none"; }
        protected String getNoEntriesLabel() { return "No scripts"; }
        protected String getTableName() { return "scripts"; }
        protected String getContentHeaderLabel() { return "Scripts"; }
        protected String getInstructionText() { return "Click to exclude"; }
        protected String getRestoreTooltip() { return "Restore all"; }
        protected String getManageTooltip() { return null; }
        protected String displayEntry(String text) { return text; }
        protected Icon getEntryIcon() { return null; }
        protected String getCellTooltip(String value) { return value; }

        protected ArrayList<String> generateDefaultEntries() {
            try {
                // Blocking here keeps the search running, so the test can see the processing panel
                // and press cancel.
                fRelease.await();
            } catch (InterruptedException e) {
                // An interrupt is rethrown as an unchecked exception, because this override
                // declares no checked exceptions.
                throw new IllegalStateException(e);
            }
            return new ArrayList<>(Arrays.asList("x.m", "y.m"));
        }
    }

    /**
     * Adds, packs and shows the component on the event thread, then returns the frame, which the
     * caller must dispose.
     */
    private static MJFrame show(Component component) throws Exception {
        final MJFrame frame = new MJFrame();
        edt(() -> {
            frame.add(component);
            frame.pack();
            frame.setVisible(true);
        });
        return frame;
    }


    @Test
    public void defaultsLessExclusionsShowAndAClickExcludes() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        Param param = new Param("param.exclude", "Excluded scripts");
        // b.m is stored as excluded before the widget is bound, so only a.m and c.m should appear
        // as rows.
        config.setParam(param.getKey(), Collections.singletonList("b.m"));
        final Scripts widget = new Scripts();
        edt(() -> {
            new ParamWidgetBinder(config).register(param, widget);
            // Registering binds the widget to the parameter, and the refresh then rebuilds the
            // rows from the defaults less the stored exclusions.
            widget.refreshEntriesHonoringExcludes();
        });
        MJFrame frame = show(widget.getComponent());
        JTable table = (JTable) named(frame, "scripts");
        assertEquals(2, table.getRowCount());
        assertEquals("a.m", table.getValueAt(0, 0));
        edt(() -> {
            // The mouse release lands two pixels inside column 1 of the first row, which excludes
            // a.m.
            Rectangle cell = table.getCellRect(0, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
        });
        // With a.m gone, c.m moves up to the first row, and the new exclusion is appended after
        // b.m in the parameter.
        assertEquals(Collections.singletonList("c.m"), Collections.singletonList(table.getValueAt(0, 0)));
        assertEquals(Arrays.asList("b.m", "a.m"), config.getParamAsStringList(param.getKey()));

        // Restore brings back all three defaults and empties the stored exclusion list.
        click(named(frame, "restore"));
        assertEquals(3, table.getRowCount());
        assertTrue(config.getParamAsStringList(param.getKey()).isEmpty());
        edt(frame::dispose);
    }

    @Test
    public void cancellableWidgetFillsInTheBackgroundAndCanBeCancelled() throws Exception {
        final SlowScripts widget = new SlowScripts();
        MJFrame frame = show(widget.getComponent());
        // The refresh starts a search that blocks on the latch, which keeps the processing panel
        // in view.
        edt(widget::refreshEntriesHonoringExcludes);
        assertNotNull(named(frame, "processing.panel"));
        widget.fRelease.countDown();
        // The fill finishes outside the test thread, so waitFor waits until the table exists and
        // holds the two released entries.
        waitFor(() -> named(frame, "scripts") != null && ((JTable) named(frame, "scripts")).getRowCount() == 2);

        // This second widget's latch is never counted down, so its search stays blocked and only
        // the cancel link ends the wait.
        final SlowScripts slow = new SlowScripts();
        MJFrame second = show(slow.getComponent());
        edt(slow::refreshEntriesHonoringExcludes);
        // The cancel link is found as a hyperlink label whose text matches
        // getCancelHyperLinkLabel.
        Component cancel = find(second, Component.class, c -> c instanceof com.mathworks.project.impl.HyperlinkMJLabel
                && "Cancel".equals(((javax.swing.JLabel) c).getText()));
        assertTrue(cancel.isVisible());
        click(cancel);
        // Once cancelled, the link hides and the processing panel goes away, after which the
        // widget shows its no-entries label.
        waitFor(() -> !cancel.isVisible() && named(second, "processing.panel") == null);
        assertNotNull(named(second, "none"));
        edt(() -> {
            frame.dispose();
            second.dispose();
        });
    }
}
