/*
 * Generates default entries on a background thread and shows a processing panel in the table's
 * scroller until the result arrives, with a cancel link taking the restore link's place meanwhile.
 * restoreDefaultEntries and refreshEntriesHonoringExcludes each wrap generateDefaultEntries in a
 * SwingWorker and pass it to runSearchForEntries, which runs it as a plain Runnable on a new
 * Thread. The worker's done() then fills fModel on the event thread. fCurrentSearch marks the
 * latest worker so that a superseded one leaves the table alone. Because runSearchForEntries first
 * interrupts and joins any live search thread, at most one runs at a time. createLinks must run
 * before any search, since the processing and content views toggle fCancelLink.
 */
package com.mathworks.deployment.widgets;

import com.jgoodies.forms.layout.CellConstraints;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.HyperlinkMJLabel;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.util.ResolutionUtils;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public abstract class CancellableTableBasedExclusionWidget extends TableBasedExclusionWidget {
    /**
     * Swapped into the scroller's viewport while a search runs; it is built once here and reused
     * for every search.
     */
    private MJPanel fProcessingPanel = new MJPanel(new BorderLayout());
    private HyperlinkMJLabel fCancelLink;
    /**
     * Thread running the current search; it is set back to null only when cancelSearchForEntries
     * stops a live one.
     */
    private Thread fGenerateDefaultsThread;
    /** The latest search; the done() of an earlier one changes nothing. */
    private Runnable fCurrentSearch;

    /**
     * A click on the cancel link stops the running search and shows the table again.
     */
    private class CancelMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(final MouseEvent mouseEvent) {
            cancelSearchForEntries();
        }
    };

    public CancellableTableBasedExclusionWidget(final String processingText) {
        final MJLabel textLabel = new MJLabel(processingText);
        // Indents the processing text by 5 pixels, scaled for screen resolution.
        textLabel.setBorder(BorderFactory.createEmptyBorder(0, ResolutionUtils.scaleSize(5), 0, 0));
        textLabel.setOpaque(false);
        fProcessingPanel.add(textLabel);
        fProcessingPanel.setName("processing.panel");
        fProcessingPanel.setBackground(ResourceUtils.APP_INNER_BACKGROUND);
    }

    @Override
    protected void createLinks(final MJPanel pane, final CellConstraints cellConstraint) {
        fCancelLink = new HyperlinkMJLabel(getCancelHyperLinkLabel(), new CancelMouseAdapter());
        // Hidden until a search starts; showTableAsProcessing and showTableContents switch it and
        // fRefreshLink opposite ways.
        fCancelLink.setVisible(false);
        pane.add(new MJLabel(getInstructionText()), cellConstraint.xyw(2, 1, 2));
        fRefreshLink = new HyperlinkMJLabel(getRestoreHyperlinkText(), new MouseAdapter() {
            @Override public void mouseClicked(final MouseEvent e) {
                restoreDefaultEntries();
            }
        });
        fRefreshLink.setName(getRestoreHyperlinkName());
        fRefreshLink.setToolTipText(getRestoreTooltip());
        pane.add(fScroller, cellConstraint.xyw(2, 3, 3));
        pane.add(fRefreshLink, cellConstraint.xyw(3, 5, 2, CellConstraints.RIGHT, CellConstraints.CENTER));
        // Both links share the right-aligned cell spanning columns 3-4 of row 5, so only the
        // visible one takes the spot.
        pane.add(fCancelLink, cellConstraint.xyw(3, 5, 2, CellConstraints.RIGHT, CellConstraints.CENTER));
    }

    protected abstract String getCancelHyperLinkLabel();

    private void runSearchForEntries(final Runnable runnable) {
        // Stops and joins any earlier search before a new one starts, which can flip the view back
        // to the table contents.
        cancelSearchForEntries();
        // Set before the thread starts so the new worker's done() sees itself as current.
        fCurrentSearch = runnable;
        fGenerateDefaultsThread = new Thread(runnable);
        fGenerateDefaultsThread.setName("runSearchForEntries " + this.getContentHeaderLabel());
        fGenerateDefaultsThread.start();
        // Shows the processing view again, since the cancel above may just have switched to the
        // table contents.
        showTableAsProcessing();
    }

    @Override
    protected void restoreDefaultEntries() {
        showTableAsProcessing();
        runSearchForEntries(new SwingWorker<ArrayList<String>, Void>() {
            @Override
            protected ArrayList<String> doInBackground() throws Exception {
                return generateDefaultEntries();
            }

            @Override
            protected void done() {
                // A worker replaced by a later search returns here without touching the model.
                if (fCurrentSearch != this) {
                    return;
                }
                try {
                    // get() returns generateDefaultEntries' result. If that call threw, an
                    // ExecutionException leads to the catch, which shows the table with the model
                    // left empty by showTableAsProcessing.
                    fModel.setEntries(this.get());
                    // Restoring discards all exclusions, so every generated entry stays in the
                    // table.
                    fExcludedEntries.clear();
                    setData(fExcludedEntries);
                    showTableContents();
                } catch (final InterruptedException | ExecutionException e) {
                    showTableContents();
                }
            }
        });
    }

    protected void cancelSearchForEntries() {
        // With no thread or a finished one, this does nothing and the view is unchanged.
        if (fGenerateDefaultsThread != null && fGenerateDefaultsThread.isAlive()) {
            fGenerateDefaultsThread.interrupt();
            try {
                // Blocks the caller until doInBackground returns or throws; the interrupt only
                // shortens that if generateDefaultEntries reacts to it.
                fGenerateDefaultsThread.join();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            fGenerateDefaultsThread = null;
            showTableContents();
        }
    }

    @Override
    public void refreshEntriesHonoringExcludes() {
        showTableAsProcessing();
        runSearchForEntries(new SwingWorker<ArrayList<String>, Void>() {
            @Override
            protected ArrayList<String> doInBackground() throws Exception {
                return generateDefaultEntries();
            }

            @Override
            protected void done() {
                if (fCurrentSearch != this) {
                    return;
                }
                try {
                    fModel.setEntries(this.get());
                    // Unlike restore, this keeps the exclusions and drops each excluded name from
                    // the fresh list.
                    for (final String excludedEntry : fExcludedEntries) {
                        fModel.removeEntry(excludedEntry);
                    }
                    showTableContents();
                } catch (final InterruptedException | ExecutionException e) {
                    showTableContents();
                }
            }
        });
    }

    private void showTableAsProcessing() {
        fCancelLink.setVisible(true);
        fRefreshLink.setVisible(false);
        // Clears the viewport and empties the model, so stale rows are not shown while the panel
        // is up.
        fScroller.getViewport().removeAll();
        fModel.setEntries(new ArrayList<>());
        fScroller.getViewport().add(fProcessingPanel);
        revalidateWindow();
    }

    private void showTableContents() {
        fCancelLink.setVisible(false);
        fRefreshLink.setVisible(true);
        // Puts the table back into the viewport through setScrollerViewport, after the links have
        // been swapped back.
        setScrollerViewport();
        revalidateWindow();
    }

    private void revalidateWindow() {
        final Window window = SwingUtilities.windowForComponent(fContentPanel);
        // No window exists until the widget is added to one; layout is then left to the window's
        // own validation.
        if (window != null) {
            window.invalidate();
            window.validate();
        }
    }

    @Override public void dispose() {
        // Stops any live search before the parent class releases its resources.
        cancelSearchForEntries();
        super.dispose();
    }
}
