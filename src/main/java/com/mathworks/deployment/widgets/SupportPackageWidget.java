/*
 * Shows a bordered table of suggested support packages, one row per package, with an enable
 * checkbox, display name, product and a notes icon for packages with third-party dependencies. A
 * map from package name to SupportPackageData holds the state, while the table model keeps an
 * ordered list of names and reads every cell from that map. setData parses stored strings into
 * entries, updatePackageList merges and prunes against a new map, and checkbox edits go through
 * enableSupportPackage; these report the map to the callback. Clicking a notes cell opens an
 * undecorated popup near the pointer, sized to its text. getData turns the map back into strings
 * through each entry's toString.
 */
package com.mathworks.deployment.widgets;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.deployment.desktop.RoundedCornerPanel;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJTable;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.desktop.DocumentHeaderPanel;
import com.mathworks.project.impl.desktop.TwistOpenPanel;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.settingsui.AbstractParamWidget;
import com.mathworks.project.impl.settingsui.DetailedToolTip;
import com.mathworks.util.IconUtils;
import com.mathworks.util.ResolutionUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.DataFormatException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Widget to manage the suggested support packages.
 */
public class SupportPackageWidget extends AbstractParamWidget<List<String>>  {
    /**
     * Receives the whole package map after changes; the two-argument constructor supplies one that
     * does nothing.
     */
    private final SupportPackageChangedCallback fInstallNotesCallback;
    /**
     * Keyed by package name; as a HashMap its key order need not match insertion order, which
     * matters where rows are rebuilt from its key set.
     */
    private Map<String, SupportPackageData> fSupportPackageMap;
    private MJPanel fPanel;
    private MJTable fTable;
    private SupportPackageTableModel fModel;
    private String fInstallNotesTooltip;
    /**
     * Loaded from a classpath resource when the field is initialized, and replaced by a scaled
     * copy in the constructor when display scaling is on.
     */
    private ImageIcon fNotesIcon = new ImageIcon(this.getClass().getResource("/com/mathworks/project/impl/resources/notes_16.png"));
    /**
     * May be null; when present, opening the notes expands it and the popup uses a different
     * summary text than the archive variant.
     */
    private TwistOpenPanel fAdditionalInstallOptsPanel;

    public SupportPackageWidget(Param param,
                                Project project,
                                TwistOpenPanel additionalInstallOptsPanel,
                                SupportPackageChangedCallback callback) {
        // Rescales the icon to the scaled 16-pixel size in both directions so it keeps pace with
        // the scaled 24-pixel row height.
        if (ResolutionUtils.scalingEnabled()) {
            final int size = ResolutionUtils.scaleSize(16);
            fNotesIcon = IconUtils.createScaledIcon(fNotesIcon, size, size);
        }
        fInstallNotesTooltip = BuiltInResources.getString("thirdparty.notes.tooltip");
        fSupportPackageMap = new HashMap<String, SupportPackageData>();
        fInstallNotesCallback = callback;
        fAdditionalInstallOptsPanel = additionalInstallOptsPanel;
        // The panel and model must exist before the tooltip is installed on getComponent and
        // before setData touches fModel and fPanel.
        initializeAndLayoutTable();
        DetailedToolTip.install(getComponent(), project.getConfiguration(), param);
        List<String> paramList = project.getConfiguration().getParamAsStringList(param.getKey());
        // With no saved values, the panel is hidden and setData is not called, so the callback is
        // not invoked during construction.
        if (paramList != null && !paramList.isEmpty()) {
            setData(project.getConfiguration().getParamAsStringList(param.getKey()));
        } else {
            fPanel.setVisible(false);
        }
    }

    public Map<String, SupportPackageData> getSupportPackageMap() {
        // Read-only view, but the values are the live SupportPackageData objects, so their enabled
        // flags can still be changed through them.
        return Collections.unmodifiableMap(fSupportPackageMap);
    }

    public SupportPackageWidget(Param param, Project project) {
        // Delegates with no install-options panel and a callback that ignores changes, then
        // replaces the tooltip that the main constructor set.
        this(param, project, null, new SupportPackageChangedCallback() {
            public void supportPackageChanged(final Map<String, SupportPackageData> packages) {
                // do nothing
            }
        });
        // Use the MPS-specific tooltip text
        fInstallNotesTooltip = BuiltInResources.getString("mps.thirdparty.notes.tooltip");
    }

    @Override
    public void setData(List<String> data) {
        // Entries already present by name are kept, and later duplicates in the list are skipped;
        // strings rejected with DataFormatException are dropped without a row.
        for (String spData : data) {
            try {
                final SupportPackageData pack = new SupportPackageData(spData);
                if (!fSupportPackageMap.containsKey(pack.getName())) {
                    addPackageEntry(pack.getName(), pack);
                }

            } catch (DataFormatException ignored) { }
        }
        // The callback and visibility update run even when nothing was added, so a list of only
        // invalid strings leaves the panel hidden.
        fInstallNotesCallback.supportPackageChanged(fSupportPackageMap);
        fPanel.setVisible(!fSupportPackageMap.isEmpty());
    }

    /**
     * Initialize and layout the contents for the support package panel.
     */
    private void initializeAndLayoutTable() {
        fPanel = new MJPanel(new BorderLayout());
        // Column 0 has no heading because it holds only the enable checkbox; these four names fix
        // the column count the model reports.
        String[] columnNames = new String[] {"", BuiltInResources.getString("support.package.column.package"), BuiltInResources.getString("support.package.column.product"), BuiltInResources.getString("support.package.column.notes")};

        fModel = new SupportPackageTableModel(columnNames);
        fTable = new MJTable(fModel);
        fTable.setRowSelectionAllowed(false);
        fTable.setRowHeight(ResolutionUtils.scaleSize(24));
        fTable.setColumnSelectionAllowed(false);
        fTable.setShowHorizontalLines(false);
        fTable.setShowVerticalLines(false);
        fTable.getColumnModel().setColumnMargin(ResolutionUtils.scaleSize(10));
        // Columns 0 and 3 hold only a checkbox and an icon, so their widths are capped, leaving
        // the rest for package and product.
        fTable.getColumnModel().getColumn(0).setMaxWidth(ResolutionUtils.scaleSize(30));
        fTable.enableDragHandling(false);
        fTable.setBackground(Color.WHITE);
        fTable.getColumnModel().getColumn(3).setMaxWidth(ResolutionUtils.scaleSize(100));
        // Column 3 draws an icon instead of text, driven by the string the model returns for that
        // column.
        fTable.getColumnModel().getColumn(3).setCellRenderer(new MJTableImageRenderer());

        fTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                final int row = fTable.rowAtPoint(e.getPoint());
                final int column = fTable.columnAtPoint(e.getPoint());
                // rowAtPoint returns -1 outside any row; only the notes column reacts, and
                // showThirdPartyNotes still does nothing for rows without dependencies.
                if ((row >= 0) && (column == 3)){
                    showThirdPartyNotes(row);
                }
            }
        });

        // The header is placed in the panel directly, not through a scroll pane, so it needs the
        // same margin and first-column cap as the body to line up.
        JTableHeader header = fTable.getTableHeader();
        header.getColumnModel().setColumnMargin(ResolutionUtils.scaleSize(10));
        header.getColumnModel().getColumn(0).setMaxWidth(ResolutionUtils.scaleSize(30));
        header.setReorderingAllowed(false);
        // With reordering off, view columns keep their model positions, so the fixed indices 0 and
        // 3 used above stay valid.
        header.setEnabled(false);

        fPanel.add(new DocumentHeaderPanel(BuiltInResources.getString("support.package.suggested")), BorderLayout.NORTH);
        fPanel.add(header, BorderLayout.CENTER);
        fPanel.add(fTable, BorderLayout.SOUTH);
        fPanel.setBorder(BorderFactory.createLineBorder(new Color(223,224,222)));
    }

    public void showThirdPartyNotes(final int selectedRow) {
        // Column 3 is non-null only when the package has third-party dependencies, so this check
        // decides whether any popup appears.
        final String tipStr = (String)fModel.getValueAt(selectedRow, 3);
        if (tipStr != null) {
            String notesString = MessageFormat.format(BuiltInResources.getString("thirdparty.notes.summary.archive"), fSupportPackageMap.get(fModel.fData.get(selectedRow)).getDisplayName());
            // When the install-options panel exists, it is expanded and the summary switches to
            // the non-archive text; otherwise the archive text computed above stays.
            if (fAdditionalInstallOptsPanel != null) {
                fAdditionalInstallOptsPanel.toggle(true);
                notesString = MessageFormat.format(BuiltInResources.getString("thirdparty.notes.summary"), fSupportPackageMap.get(fModel.fData.get(selectedRow)).getDisplayName());
            }
            final MJFrame thirdPartyInfoFrame = new RoundedCornerFrame();
            thirdPartyInfoFrame.setName("thirdparty.info.frame");
            thirdPartyInfoFrame.setUndecorated(true);
            thirdPartyInfoFrame.setBackground(ResourceUtils.APP_INNER_BACKGROUND);
            // The popup is disposed on losing focus or on Escape; each click builds a new frame.
            thirdPartyInfoFrame.addWindowFocusListener(new WindowAdapter() {
                public void windowLostFocus(WindowEvent e) {
                    thirdPartyInfoFrame.dispose();
                }
            });
            final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
            // Bound in the focused-window map of the root pane so that Escape closes the popup
            // whichever child holds focus.
            thirdPartyInfoFrame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
            thirdPartyInfoFrame.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
                // close the notes window
                public void actionPerformed ( ActionEvent e) {
                    thirdPartyInfoFrame.dispose();
                }
            });

            // Starting size for both text areas; only the width grows below, and the height is
            // later replaced by each area's preferred height.
            int width = ResolutionUtils.scaleSize(250);
            int height = ResolutionUtils.scaleSize(80);
            Font f = fPanel.getFont();
            final JTextArea notesTextArea = new JTextArea(notesString);
            notesTextArea.setSize(width, height);
            notesTextArea.setEditable(false);
            notesTextArea.setFont(f);
            notesTextArea.setLineWrap(true);
            notesTextArea.setWrapStyleWord(true);
            notesTextArea.setOpaque(false);

            final FontMetrics metrics = notesTextArea.getFontMetrics(f);
            int characterHeight = metrics.getHeight();
            // Base height for the first summary line plus extra leading; for example, a metrics
            // height of 16 and a font size of 12 give 16 + 4 = 20.
            int nTwoLineSummaryHeight = characterHeight + (characterHeight - f.getSize());

            // Widen notesTextArea step by step until its contents fit in about two lines.
            Dimension preferredDim = notesTextArea.getPreferredSize();
            // With a line height of 16 and a base of 20, the limit is 20 + 24 = 44, so a
            // three-line layout (48) keeps widening by the scaled 10 pixels until wrapping yields
            // two lines (32).
            while (preferredDim.height >  (nTwoLineSummaryHeight + (1.5 * characterHeight))) {
                width = width + ResolutionUtils.scaleSize(10);
                notesTextArea.setSize(width, height);
                preferredDim = notesTextArea.getPreferredSize();
            }

            // This area starts from the width the first loop reached, so the shared width can only
            // grow further.
            final JTextArea propNotesTextArea = new JTextArea(fSupportPackageMap.get(fModel.fData.get(selectedRow)).getThirdPartyInfoSummary());
            propNotesTextArea.setSize(width, height);
            propNotesTextArea.setFont(f);
            propNotesTextArea.setLineWrap(true);
            propNotesTextArea.setWrapStyleWord(true);
            propNotesTextArea.setOpaque(false);

            // Allows the base height plus one line per dependency; for example, a base of 20, a
            // line height of 16 and three dependencies give 68, and the loop widens while the
            // preferred height is 68 or more.
            final int totalDepsInfo = nTwoLineSummaryHeight + (fSupportPackageMap.get(fModel.fData.get(selectedRow)).getThirdPartyCount() * characterHeight);
            Dimension propPreferredDim = propNotesTextArea.getPreferredSize();
            // Widen propNotesTextArea step by step until its contents fit in the lines needed for the dependencies.
            while (propPreferredDim.height >=  totalDepsInfo) {
                width = width + ResolutionUtils.scaleSize(10);
                propNotesTextArea.setSize(width, height);
                propPreferredDim = propNotesTextArea.getPreferredSize();
            }
            // Both areas end at the final shared width; notesTextArea is measured again because
            // the wider width can rewrap it into fewer lines.
            propNotesTextArea.setSize(width, propPreferredDim.height);
            notesTextArea.setSize(width, preferredDim.height);
            preferredDim = notesTextArea.getPreferredSize();
            notesTextArea.setSize(width, preferredDim.height);


            final RoundedCornerPanel notesPanel = new RoundedCornerPanel();
            // Columns are a 10-pixel margin, a growing left-aligned text column and another
            // 10-pixel margin; rows are 8 pixels, summary, a 2-pixel gap, dependency text and 8
            // pixels, all scaled.
            FormLayout layout = new FormLayout(ResolutionUtils.scaleSize(10) + "px, left:pref:grow, " + ResolutionUtils.scaleSize(10) + "px",
                    ResolutionUtils.scaleSize(8) + "px, " + "pref, " + ResolutionUtils.scaleSize(2) + "px, "+"pref, " + ResolutionUtils.scaleSize(8) + "px");

            CellConstraints constraints = new CellConstraints();
            notesPanel.setLayout(layout);
            notesPanel.add(notesTextArea, constraints.xy(2, 2));
            notesPanel.add(propNotesTextArea, constraints.xy(2, 4));

            final Dimension panelSize = notesPanel.getPreferredSize();
            // The frame takes the panel's preferred size, measured before the panel is added to
            // it.
            thirdPartyInfoFrame.setSize(panelSize);

            final PointerInfo pointerInfo = MouseInfo.getPointerInfo();
            Point location = pointerInfo.getLocation();

            // Puts the popup's bottom-right corner at the mouse pointer, so it opens above and to
            // the left of the clicked icon.
            thirdPartyInfoFrame.setLocation((int)location.getX()-panelSize.width, (int)location.getY()-panelSize.height);

            thirdPartyInfoFrame.add(notesPanel);
            thirdPartyInfoFrame.setVisible(true);
        }

    }

    public void updatePackageList(Map<String, SupportPackageData> packList) {
        // Adds only names new to packList; existing entries keep their own SupportPackageData
        // objects and enabled state, even if packList maps the name to another object.
        for (final String key : packList.keySet()) {
            if (!fSupportPackageMap.containsKey(key)) {
                addPackageEntry(key, packList.get(key));
            }
        }

        final Set<String> pkgKeys = fSupportPackageMap.keySet();
        final List<String> removeList = new ArrayList<String>();
        // Names are collected first, because removing from a HashMap while iterating its key set
        // throws ConcurrentModificationException.
        for (final String key : pkgKeys) {
            if (!packList.containsKey(key)) {
                removeList.add(key);
            }
        }

        for (final String key : removeList) {
            fSupportPackageMap.remove(key);
        }

        // pkgKeys is the map's live key set, so after the removals the rows are rebuilt from
        // surviving names only, replacing the rows that addPackageEntry just appended.
        fModel.clearAll();
        for (final String pkgname : pkgKeys) {
            fModel.addRow(pkgname);
        }

        fInstallNotesCallback.supportPackageChanged(fSupportPackageMap);
        // The table refresh, listener notification and visibility change run through
        // runOnEventDispatchThread, while the callback above runs on the calling thread.
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                fModel.fireTableDataChanged();
                fireListeners();

                if (fSupportPackageMap.isEmpty()) {
                    fPanel.setVisible(false);
                } else {
                    fPanel.setVisible(true);
                }
            }
        });
    }

    /**
     * Adds a SupportPackageData to the table map and updates table.
     * @param name of Support Package
     * @param data SupportPackageData
     */
    private void addPackageEntry(String name, SupportPackageData data) {
        // The map and row list must change together because every cell looks up its row's name in
        // the map; no table event is fired here.
        fSupportPackageMap.put(name, data);
        fModel.addRow(name);
    }

    /**
     * Sets the enable status of a support package.
     * @param name of support package
     * @param enable status of manifest in map
     */
    public void enableSupportPackage(String name, boolean enable) {
        // Unknown names are ignored, and neither the callback nor the listeners are notified.
        if (fSupportPackageMap.containsKey(name)) {
            fSupportPackageMap.get(name).setEnabled(enable);
            fInstallNotesCallback.supportPackageChanged(fSupportPackageMap);
            fireListeners();
        }
    }

    public List<String> getSupportPackageKeys() {
        return new ArrayList<String>(fSupportPackageMap.keySet());
    }

    public boolean getEnabledofSupportPackage(final String packageName) {
        // These lookups throw NullPointerException for a name not in the map.
        return fSupportPackageMap.get(packageName).getEnabled();
    }

    public String getProductofSupportPackage(final String packageName) {
        return fSupportPackageMap.get(packageName).getProduct();
    }

    public String getNameofSupportPackage(final String packageName) {
        return fSupportPackageMap.get(packageName).getName();
    }

    public String getDisplayNameofSupportPackage(final String packageName) {
        return fSupportPackageMap.get(packageName).getDisplayName();
    }

        /**
     * Returns model data as a list of strings
     * @return list of strings
     */
    public List<String> getModelData() {
        // Returns the model's own list rather than a copy, in table row order.
        return fModel.fData;
    }

    public void setEnabled(boolean enable) {
        // Intentionally does nothing
    }

    @Override
    public List<String> getData() {
        // One string per package, in the map's key order rather than the table's row order.
        final List<String> data = new ArrayList<String>(fSupportPackageMap.size());
        for (String name : fSupportPackageMap.keySet()) {
                data.add(fSupportPackageMap.get(name).toString());
        }
        return data;
    }

    public Component getComponent() {
        return fPanel;
    }

    // Table model class - subclass of built-in class
    private class SupportPackageTableModel extends DefaultTableModel {
        /**
         * Row i of the table shows the package named by element i; clearAll replaces the list
         * instead of emptying it.
         */
        List<String> fData;
        int fColumnCnt;

        // Creates the model with the given column names
        SupportPackageTableModel(Object[] columns) {
            // Null data makes DefaultTableModel start empty; rows live in fData instead of the
            // superclass vector, which is why the getters below are overridden.
            super((Object [][])null, columns);
            fColumnCnt = columns.length;
            clearAll();
        }

        void addRow(String row) {
            // Unlike DefaultTableModel's addRow(Object[]), this overload only appends a name and
            // fires no table event.
            fData.add(row);
        }

        void clearAll() {
            fData = new ArrayList<String>();
        }

        public int getRowCount() {
            // Guards against null because fData is first assigned by clearAll, after the
            // superclass constructor has run.
            return (fData == null) ? 0 :  fData.size();
        }

        public int getColumnCount() {
            return fColumnCnt;
        }
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object data;
            switch (columnIndex) {
                case 0:
                    // Every column reads live from the map, so a change made through
                    // enableSupportPackage appears once the table repaints.
                    data = fSupportPackageMap.get(fData.get(rowIndex)).getEnabled();
                    break;
                case 1:
                    data = fSupportPackageMap.get(fData.get(rowIndex)).getDisplayName();
                    break;
                case 2:
                    data = fSupportPackageMap.get(fData.get(rowIndex)).getProduct();
                    break;
                case 3:
                    if (fSupportPackageMap.get(fData.get(rowIndex)).hasThirdPartyDependencies()) {
                        // The tooltip text also serves as the marker that tells the renderer to
                        // draw the notes icon.
                        data = fInstallNotesTooltip;
                    } else {
                        data = null;
                    }
                    break;
                default:
                    data = null;
            }
            return data;
        }

        @SuppressWarnings("unchecked")
        public Class getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    // Reporting Boolean makes JTable render and edit column 0 as a checkbox.
                    return Boolean.class;
                default:
                    return String.class;
            }
        }
        public boolean isCellEditable(int row, int column) {
            boolean isEditable;
            switch (column) {
                case 0:
                    isEditable = true;
                    break;
                default:
                    isEditable = false;
            }
            return isEditable;
        }

        public void setValueAt(Object value, int row, int column) {
            assert column == 0 && value instanceof Boolean;
            // Only column 0 is editable, so this handles checkbox edits; routing through
            // enableSupportPackage makes the callback and listeners fire.
            enableSupportPackage(fData.get(row), ((Boolean)value).booleanValue());
        }
    }

    // Table Image Renderer class
    private class MJTableImageRenderer extends JLabel implements TableCellRenderer {
        public MJTableImageRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int rowIndex,
                                                       int vColIndex) {

            // One label instance serves every cell, so both the icon and the tooltip must be reset
            // when the value is null.
            if (value != null) {
                setToolTipText((String) value);
                setIcon(fNotesIcon);
            } else {
                setIcon(null);
                setToolTipText(null);
            }
            // Transparent so the table's white background shows behind the icon.
            setOpaque(false);

            return this;
        }
    }

    /**
     * Popup window that clips itself to a rounded rectangle each time it is shown.
     */
    class RoundedCornerFrame extends MJFrame {

        RoundedCornerFrame() {
            super(BuiltInResources.getString("thirdparty.info.frame"));
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(final ComponentEvent e) {

                    // Set when shown, so getWidth and getHeight reflect the size set before
                    // setVisible, giving corners with a scaled 20-pixel arc.
                    setShape(new RoundRectangle2D.Double(0, 0,
                            getWidth(), getHeight(),
                            ResolutionUtils.scaleSize(20),
                            ResolutionUtils.scaleSize(20)));
                }
            });


        }
    }
}
