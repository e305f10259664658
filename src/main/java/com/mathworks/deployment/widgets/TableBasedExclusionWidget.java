package com.mathworks.deployment.widgets;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.deployment.model.TableBasedExclusionWidgetModel;
import com.mathworks.mlservices.MLHelpServices;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJTable;
import com.mathworks.mwswing.MJTextField;
import com.mathworks.project.impl.HyperlinkMJLabel;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.settingsui.AbstractParamWidget;
import com.mathworks.util.ResolutionUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A Widget consisting of a table of the supplied values and
 * controls for the user to manipulate the table contents.
 * 
 */
public abstract class TableBasedExclusionWidget extends AbstractParamWidget<List<String>> {

    /**
     * Row height is the text field's preferred height scaled by this ratio; a field 22 pixels tall
     * gives ceil(22 * 1.18...) = 26 pixels per row.
     */
    private static final double CELL_TO_TEXT_FIELD_HEIGHT_RATIO = 26.0 / 22.0;
    /**
     * Computed once when the class loads, so every table shares the same row height whatever the
     * current look and feel at construction.
     */
    private static final int CELL_HEIGHT = (int) Math.ceil(new MJTextField().getPreferredSize().getHeight() * CELL_TO_TEXT_FIELD_HEIGHT_RATIO);

    protected TableBasedExclusionWidgetModel fModel;
    protected List<String> fExcludedEntries = new ArrayList<String>();
    protected MJPanel fContentPanel;
    protected MJScrollPane fScroller;
    protected MJLabel fRefreshLink;

    private MJTable fTable;
    private MJPanel fNoEntriesPanel;
    private MJButton fHelpButton;
    private String fCurrentExclusionFilter = "";

    /**
     * With no help topic and map file, no help button is added.
     */
    public TableBasedExclusionWidget() {
        this(null, null);
    }

    public TableBasedExclusionWidget(String helpTopicID, String mapFileLocation) {
        MJPanel innerPanel = new MJPanel();
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("5dlu, left:pref:none, fill:d:grow, right:d:none, 5dlu",
                "center:pref:none, 5dlu:none, fill:p:grow, 5dlu:none, center:pref:none");
        innerPanel.setLayout(layout);

        fNoEntriesPanel = new MJPanel(new BorderLayout());
        MJLabel label = new MJLabel(getNoEntriesLabel());
        label.setBorder(BorderFactory.createEmptyBorder(0, ResolutionUtils.scaleSize(5), 0, 0));
        label.setOpaque(false);
        fNoEntriesPanel.add(label);
        fNoEntriesPanel.setName(getNoEntriesName());
        fNoEntriesPanel.setBackground(ResourceUtils.APP_INNER_BACKGROUND);

        // Both the topic and the map file are needed for the help button; if either is null the
        // button and its grid cell are left out.
        if (null != helpTopicID && null != mapFileLocation) {
            addHelpButton(innerPanel, helpTopicID, mapFileLocation);
        }

        // The table and scroller must exist before createLinks, which adds fScroller to the grid.
        createTable();
        createLinks(innerPanel, cc);

        innerPanel.setOpaque(false);

        fContentPanel = new MJPanel(new BorderLayout());
        fContentPanel.add(innerPanel, BorderLayout.CENTER);
        fContentPanel.setBorder(BorderFactory.createTitledBorder(getContentHeaderLabel()));
        fContentPanel.setOpaque(false);
    }

    private void createTable() {
        fModel = new TableBasedExclusionWidgetModel();
        fTable = new MJTable(fModel);
        fTable.setName(getTableName());
        fTable.enableDragHandling(false);
        fTable.setShowGrid(false);
        fTable.setRowHeight(CELL_HEIGHT);
        fTable.setColumnSelectionAllowed(false);
        fTable.setTableHeader(null);
        fTable.setCellSelectionEnabled(false);
        fTable.setIntercellSpacing(new Dimension(0, 0));
        // Column 1 holds the delete icon, so it is capped at one row height to stay square.
        fTable.getColumnModel().getColumn(1).setMaxWidth(CELL_HEIGHT);

        // Column 0 shows the entry text and column 1 the delete button; the mouse listeners below
        // rely on column 1 being the button column.
        fTable.getColumnModel().getColumn(0).setCellRenderer(new AlternatingCellRenderer());
        fTable.getColumnModel().getColumn(1).setCellRenderer(new MJTableButtonRenderer());
        fTable.setBackground(Color.WHITE);

        fTable.addMouseListener(new MJTableButtonMouseListener());
        // Shows a hand cursor only over the delete column, matching where a release removes a row.
        fTable.addMouseMotionListener(new MouseMotionListener() {
            public void mouseMoved(MouseEvent e) {
                if (fTable.columnAtPoint(e.getPoint()) == 1) {
                    fTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
                } else {
                    fTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }

            public void mouseDragged(MouseEvent e) {
            }
        });
        fScroller = new MJScrollPane(fTable) {
            /**
             * Height shows at most 5.5 rows, plus a small scaled margin.
             */
            public Dimension getPreferredSize() {
                // Just return preferred width of component for the 
                // horizontal preferred size.
                int width = super.getPreferredSize().width;
                // Height follows the row count: none gives one row, 3 gives 3 rows, and 10 is
                // capped at 5.5 rows so a half row shows there is more to scroll; 2 scaled pixels
                // are added for the border.
                int entries = fModel.getRowCount();
                int height = ResolutionUtils.scaleSize(2) + ((entries == 0) ? CELL_HEIGHT : (int) Math.ceil(CELL_HEIGHT * Math.min(5.5, entries)));
                return new Dimension(width, height);
            }
        };
        fScroller.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        fScroller.setBackground(Color.WHITE);
        fScroller.setForeground(Color.WHITE);
    }

    private void addHelpButton(final MJPanel innerPanel, final String helpTopicID, final String mapFileLocation) {
        fHelpButton = new MJButton(ResourceUtils.getScaledHelpIcon()) {
            public String getUIClassID() {
                return "Project.FormatButtonUI";
            }
        };

        fHelpButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                MLHelpServices.cshDisplayTopic(this, helpTopicID, mapFileLocation);
            }
        });

        // Always true here, since the button was just created above.
        if (fHelpButton != null) {
            CellConstraints cc = new CellConstraints();
            // Column 4, row 1 sits right of the instruction text, which spans columns 2 and 3.
            innerPanel.add(fHelpButton, cc.xy(4, 1));
        }
    }

    /**
     * Lays out row 1 (instructions), row 3 (the table) and row 5 (the links) of the inner form
     * grid.
     */
    protected void createLinks(final MJPanel innerPanel, CellConstraints cc) {
        MJLabel infoLabel = new MJLabel(getInstructionText());
        innerPanel.add(infoLabel, cc.xyw(2, 1, 2));

        fRefreshLink = new HyperlinkMJLabel(getRestoreHyperlinkText(), new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                restoreDefaultEntries();
            }
        });
        fRefreshLink.setName(getRestoreHyperlinkName());
        fRefreshLink.setToolTipText(getRestoreTooltip());

        MJLabel manageLabel = null;
        String manageLabelText = getManageHyperlinkText();
        // A null or empty manage text means no manage link; only the restore link is placed in row
        // 5.
        if (null != manageLabelText && !manageLabelText.isEmpty()) {
            manageLabel = new HyperlinkMJLabel(manageLabelText, new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    doManageAction();
                }
            });
            manageLabel.setName(getManageHyperlinkName());
            manageLabel.setToolTipText(getManageTooltip());
        }

        innerPanel.add(fScroller, cc.xyw(2, 3, 3));
        if (null != manageLabel) {
            MJPanel linkPanel = new MJPanel(new FormLayout("2dlu, left:d:none, 10dlu, right:d:none, 2dlu", "2dlu, center:pref:none, 2dlu"));
            linkPanel.setOpaque(false);
            linkPanel.add(manageLabel, cc.xyw(2, 2, 1, "l, c"));
            linkPanel.add(fRefreshLink, cc.xyw(4, 2, 1, "r, c"));
            innerPanel.add(linkPanel, cc.xyw(3, 5, 2, "r, c"));
        } else {
            innerPanel.add(fRefreshLink, cc.xyw(3, 5, 2, "r, c"));
        }
    }

    protected MJTable getTable() {
        return fTable;
    }

    /**
     * Populates the table model with the default entries, honoring the recorded excludes.
     */
    public void refreshEntriesHonoringExcludes() {
        // Excluded names are removed after the defaults are loaded, so an exclusion that is not
        // among the defaults has no effect on the table but stays recorded.
        fModel.setEntries(generateDefaultEntries());
        for (String script : fExcludedEntries) {
            fModel.removeEntry(script);
        }
        setScrollerViewport();
    }

    /*
    Repopulate default entries, throwing out any excludes
     */
    protected void restoreDefaultEntries() {
        // Clears the exclusions and then passes the empty list to setData, which stores a copy and
        // notifies listeners of the change.
        fModel.setEntries(generateDefaultEntries());
        fExcludedEntries.clear();
        setScrollerViewport();
        setData(fExcludedEntries);
    }

    /**
     * Swaps the viewport between the table and the empty placeholder; the parent window is
     * revalidated so the scroller's preferred height is recomputed.
     */
    protected void setScrollerViewport() {
        fScroller.getViewport().removeAll();
        if (fModel.getRowCount() == 0) {
            fScroller.getViewport().add(fNoEntriesPanel);
        } else {
            fScroller.getViewport().add(fTable);
        }
        // Null while the widget is not yet shown in a window; the layout is then refreshed when it
        // is shown.
        Window parentWindow = SwingUtilities.windowForComponent(fContentPanel);
        if (parentWindow != null) {
            parentWindow.invalidate();
            parentWindow.validate();
        }
    }

    /**
     * Records the name as excluded and notifies listeners; a repeated call adds the same name
     * twice to the exclusion list.
     */
    public void removeEntry(final String name) {
        fModel.removeEntry(name);
        fExcludedEntries.add(name);
        setScrollerViewport();
        fireListeners();
    }

    protected String getCurrentExclusionFilter() {
        return fCurrentExclusionFilter;
    }

    public void setCurrentExclusionFilter(String currentExclusionFilter) {
        fCurrentExclusionFilter = currentExclusionFilter;
    }

    /**
     * Has no effect for this widget.
     *
     * @param flag Ignored.
     */
    public void setEnabled(final boolean flag) {

    }


    /**
     * Retrieves the current value of this AbstractParamWidget.
     *
     * @return The current value of this AbstractParamWidget.
     */
    public List<String> getData() {
        // Returns a copy, so callers cannot change the recorded exclusions.
        return new ArrayList<String>(fExcludedEntries);
    }


    /**
     * Sets the initial value of this AbstractParamWidget.
     *
     * @param data The initial value of this AbstractParamWidget.
     */
    public void setData(final List<String> data) {
        // Stores a copy of the list; only the exclusions change, and the table is not refreshed
        // until refreshEntriesHonoringExcludes runs.
        fExcludedEntries = new ArrayList<String>(data);
        fireListeners();
    }

    /**
     * Gets the GUI component for this AbstractParamWidget.
     *
     * @return The GUI component for this AbstractParamWidget.
     */
    public Component getComponent() {
        return fContentPanel;
    }

    /**
     * Provides the text for the anchor text to restore the default entries in the table.
     *
     * @return anchor text
     */
    protected abstract String getRestoreHyperlinkText();


    /**
     * Provides the name to apply to the anchor to restore the default entries in the table.
     */
    protected abstract String getRestoreHyperlinkName();

    /**
     * Provides the text for the anchor text to manage the entry in the table.
     * Optional text, returning a null or empty string excludes this anchor from the panel.
     *
     * @return anchor text
     */
    protected abstract String getManageHyperlinkText();

    /**
     * Provides the name to apply to the anchor to manage the entry in the table.
     */
    protected abstract String getManageHyperlinkName();

    /**
     * Called when the manage link is clicked; only reached when getManageHyperlinkText is
     * non-empty.
     */
    protected abstract void doManageAction();

    /**
     * Provides the name of the pane to display when this widget has no entries.
     */
    protected abstract String getNoEntriesName();

    /**
     * Provides the User Visible string for the pane to display when this widget has no entries.
     */
    protected abstract String getNoEntriesLabel();

    /**
     * Provides the name of table.
     */
    protected abstract String getTableName();

    /**
     * Provides the User Visible string for the content panel
     *
     * @return title of the widget
     */
    protected abstract String getContentHeaderLabel();

    /**
     * Provides the instruction text for the widget
     *
     * @return user instruction text
     */
    protected abstract String getInstructionText();

    /**
     * Provides the tooltip text for the restore link
     *
     * @return tooltip text
     */
    protected abstract String getRestoreTooltip();

    /**
     * Provides the tooltip text for the manage link
     *
     * @return tooltip text
     */
    protected abstract String getManageTooltip();

    /**
     * Replaceable method to alter the display value for the table.
     *
     * @param text internal data
     * @return User Visible string
     */
    protected abstract String displayEntry(String text);

    /**
     * The default list of entries to use in the table model.
     *
     * @return list of entries.
     */
    protected abstract ArrayList<String> generateDefaultEntries();

    protected abstract Icon getEntryIcon();

    /**
     * Get the tool tip text for the cell
     *
     * @param value displayed cell value
     * @return tool tip text for the cell
     */
    protected abstract String getCellTooltip(String value);


    /**
     * Draws the delete icon for rows with a value, on the same alternating background as the text
     * column.
     */
    private static class MJTableButtonRenderer extends MJLabel implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean isFocused, int row, int column) {
            if (null != value) {
                setIcon(ResourceUtils.DELETE_SERVER_CONFIG);
            } else {
                setIcon(null);
            }
            // Even rows use one background and odd rows the other, matching
            // AlternatingCellRenderer.
            setBackground(((row & 0x01) == 0) ? ResourceUtils.FILESET_BACKGROUND : ResourceUtils.APP_INNER_BACKGROUND);
            setText("");
            setHorizontalAlignment(CENTER);
            setOpaque(true);
            return this;
        }
    }

    private class AlternatingCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean isFocused, int row, int column) {
            super.getTableCellRendererComponent(jTable, value, isSelected, isFocused, row, column);
            setBackground(((row & 0x01) == 0) ? ResourceUtils.FILESET_BACKGROUND : ResourceUtils.APP_INNER_BACKGROUND);
            setIcon(getEntryIcon());

            // The tooltip is taken from the raw cell text before setText replaces it with the
            // display form, so displayEntry is applied exactly once to each.
            setToolTipText(getCellTooltip(displayEntry(getText())));

            setBorder(new EmptyBorder(0, ResolutionUtils.scaleSize(8), 0, 0));

            setText(displayEntry(getText()));
            return this;
        }
    }

    /**
     * Removal happens on release over column 1; the value in that column is the entry name passed
     * to removeEntry.
     */
    private class MJTableButtonMouseListener extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            int row = fTable.rowAtPoint(e.getPoint());
            int col = fTable.columnAtPoint(e.getPoint());
            if (col == 1) {
                removeEntry((String) fModel.getValueAt(row, col));
            }
        }
    }

}
