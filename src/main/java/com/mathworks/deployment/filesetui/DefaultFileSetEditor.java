/*
 * Shows a UIFileset as a wrapping list of file names inside a panel, with an optional add button
 * and, when removal is allowed, a Delete popup item and Delete key binding. The constructors
 * register the editor as the fileset's change listener and then build every widget on the event
 * dispatch thread in initializeComponents. Fileset changes arrive in updateUIWithCurrentData,
 * which reloads the SortedFilesetListModel, re-lays out through refreshAll and restores the
 * selection. Removal goes deleteSelectedFiles → removeFromFileSet → removeUserInput, and setData
 * passes additions to addUserInput. All Swing work is posted through
 * MJUtilities.runOnEventDispatchThread.
 */
package com.mathworks.deployment.filesetui;

import static com.mathworks.project.impl.ResourceUtils.FILESET_BACKGROUND;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.common.icons.IconEnumerationUtils;
import com.mathworks.deployment.model.FilesetAddEvent;
import com.mathworks.deployment.model.FilesetChangedEvent;
import com.mathworks.deployment.model.SortedFilesetListModel;
import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.mlwidgets.explorer.model.ExplorerExtensionRegistry;
import com.mathworks.mlwidgets.explorer.model.realfs.RealFileSystem;
import com.mathworks.mlwidgets.explorer.util.UiFileSystemUtils;
import com.mathworks.mwswing.FontUtils;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJList;
import com.mathworks.mwswing.MJMenuItem;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJPopupMenu;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.api.ProjectComponent;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.model.FileSetFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Widget to display filesets in a ui listbox.
 */
public class DefaultFileSetEditor implements ProjectComponent, UIFilesetChangeListener
{
    /** Actual component */
    private MJPanel fFileSetPanel;
    
    /** List of files within the file set */
    private MJList fUserFilesList;
    
    /** Panel that fUserFilesList is actually in */
    private MJPanel fFilesListPanel;
    
    /** ListModel for Files */
    private SortedFilesetListModel fModel;
    
    /** Fileset that is being edited */
    private UIFileset fFileSet;

    /** Scroller for FilesList */
    private MJScrollPane fListScroller;

    /** List of filters currently applied to the fileset. Empty if none */
    private List<FileSetFilter> fFilters = null;
    
    /** PopupMenu that is called when user right clicks */
    private MJPopupMenu fPopupMenu;
    
    /** String used as label for popup menu option that deletes user added files */
    private static final String DELETE = "Delete";

    /** Panel that contains the description label */
    private MJPanel fDescriptionPanel;
    
    /** String that contains the description for the panel */
    private String fFileSetDescription;

    /**
     * Constructor
     * @param aFileSet fileset 
     * @param aFilter filter for the fileset, may be null
     */
    public DefaultFileSetEditor(UIFileset aFileSet, FileSetFilter aFilter)
    {
        // Enables both the add button and deletion, and leaves the description empty.
        this(aFileSet, aFilter, true, true);
    }
    
    /**
     * The one flag controls both the add button and the delete popup and key.
     */
    public DefaultFileSetEditor(UIFileset aFileSet, FileSetFilter aFilter, boolean addRemovable)
    {
        this(aFileSet, aFilter, addRemovable, addRemovable);
    }    
    /**
     * Constructor
     * @param aFileSet the fileset to edit
     * @param aFilter filter for the fileset, may be null
     * @param aFileSetDescription label for the fileset
     */
    public DefaultFileSetEditor(UIFileset aFileSet, FileSetFilter aFilter, String aFileSetDescription)
    {
        // Passing true here turns on both adding and removing, since the four-argument overload
        // copies the flag into both slots.
        this(aFileSet, aFilter, true, aFileSetDescription);
    }

    /**
     * Constructor
     * @param aFileSet fileset to use
     */
    public DefaultFileSetEditor(UIFileset aFileSet, FileSetFilter aFilter, boolean aAddRemovable, boolean aRemoveRemovable)
    {
        // An empty description still creates the grey label; refreshAll shows it only while the
        // fileset is empty.
        this(aFileSet, aFilter, aAddRemovable, aRemoveRemovable, "");
    }


    public DefaultFileSetEditor(UIFileset aFileSet, FileSetFilter aFilter, boolean aAddRemovable, String aFilesetDesc) {
        this(aFileSet,aFilter,aAddRemovable,aAddRemovable,aFilesetDesc);
    }
    
    /**
     * fFilesListPanel is created before the deferred UI build because that build adds it to the
     * outer panel. aFilter is kept only if it is non-null, so fFilters may be empty.
     */
    public DefaultFileSetEditor(UIFileset aFileSet, FileSetFilter aFilter, boolean aAddRemovable, boolean aRemoveRemovable, String aFilesetDesc) {
        fFilesListPanel = new MJPanel();
        fFileSet = aFileSet;
        fFileSet.addUIFilesetChangeListener(this);
        fFilters = new ArrayList<FileSetFilter>();
        if (aFilter != null) {
            fFilters.add(aFilter);
        }
        fFileSetDescription = aFilesetDesc;
        // The default add listener takes its filters from the fileset definition, not from
        // aFilter.
        ActionListener listener = new DefaultAddButtonListener(fFileSet.getDefinition().getFilters(), this, true);
        initializeComponents(aAddRemovable, aRemoveRemovable, listener);
    }

    /**
     * The caller supplies the add button's listener, and one flag sets both add and remove.
     */
    public DefaultFileSetEditor(UIFileset aFileSet, FileSetFilter aFilter, boolean aRemovable, String aFileSetDescription, ActionListener aListener) {
        fFilesListPanel = new MJPanel();
        fFileSet = aFileSet;
        fFileSet.addUIFilesetChangeListener(this);
        fFilters = new ArrayList<FileSetFilter>();
        if (aFilter != null) {
            fFilters.add(aFilter);
        }
        fFileSetDescription = aFileSetDescription;
        initializeComponents(aRemovable,aRemovable,aListener);
    }

    /**
     * Initialize the components that we are using
     */
    private void initializeComponents(final boolean aAddRemovable, final boolean aRemoveRemovable, final ActionListener aAddActionListener) {
        // fFileSetPanel, fModel, fUserFilesList and fListScroller are assigned only when this
        // runnable runs, so getComponent and refreshAll depend on it having run.
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                fFileSetPanel = new MJPanel();
                MJLabel label = new MJLabel(fFileSetDescription);
                label.setFont(FontUtils.getSystemUIFont().deriveFont(Font.ITALIC));
                label.setForeground(Color.GRAY);
                fDescriptionPanel = new MJPanel();
                // There is a 4dlu left indent column and a 3dlu top gap row, and the label sits in
                // cell (2,2) after both.
                fDescriptionPanel.setLayout(new FormLayout("4dlu, left:pref:none", "3dlu, top:d:none"));
                CellConstraints cc = new CellConstraints();
                fDescriptionPanel.add(label, cc.xy(2, 2));
                // The model reads its contents from the fileset; updateUIWithCurrentData calls
                // filesetContentsChanged on it to reload.
                fModel = new SortedFilesetListModel(fFileSet);
                fUserFilesList = new MJList(fModel);
                // The renderer gets the remove flag, so rows show a selection highlight only when
                // deletion is enabled.
                fUserFilesList.setCellRenderer(new NewTableCellRenderer(aRemoveRemovable));
                // Both the list and the add button are named after the definition key, the button
                // with ".addfile" appended.
                fUserFilesList.setName(fFileSet.getDefinition().getKey());

                // Create the FileSetPanel (contains the file list and Add Button)
                fFileSetPanel.setLayout(new FormLayout("fill:p:grow, center:pref:none", "fill:[20dlu,pref]:grow, fill:pref:none"));
                cc = new CellConstraints();
                // The grid has 2 columns by 2 rows. With the add button, the list takes cell
                // (1,1), the hint (1,2) and the button (2,2). Without it, the list spans all four
                // cells and the hint sits in (1,1), on top of the list's area.
                int verticalSpan = aAddRemovable ? 1 : 2;
                fFileSetPanel.add(fFilesListPanel, cc.xywh(1, 1, verticalSpan, verticalSpan));
                int descriptionRow = aAddRemovable ? 2 : 1;
                fFileSetPanel.add(fDescriptionPanel, cc.xy(1, descriptionRow));
                // Explicitly opaque so the fileset background colour is painted
                fFileSetPanel.setOpaque(true);
                fFileSetPanel.setBackground(FILESET_BACKGROUND);

                if (aAddRemovable) {
                    // Overriding getUIClassID makes the look and feel use the UI delegate
                    // registered under that ID to paint the button.
                    MJButton addButton = new MJButton(BuiltInResources.getScaledIcon("plus.png")) {
                        @Override
                        public String getUIClassID() {
                            return "Project.FormatButtonUI";
                        }
                    };
                    addButton.addActionListener(aAddActionListener);
                    fFileSetPanel.add(addButton, cc.xy(2, 2));
                    addButton.setName(fFileSet.getDefinition().getKey() + ".addfile");
                }

                if (aRemoveRemovable) {
                    // The popup menu and the Delete key binding exist only when removal is
                    // enabled.
                    fPopupMenu = new MJPopupMenu();

                    final MJMenuItem deleteItem = new MJMenuItem(DELETE);
                    deleteItem.setMnemonic(KeyEvent.VK_D);
                    deleteItem.getAccessibleContext().setAccessibleDescription(DELETE);
                    deleteItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            deleteSelectedFiles();
                        }
                    });

                    fPopupMenu.add(deleteItem);
                    fUserFilesList.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            // A Ctrl or Shift left press is left to the list, which extends the selection.
                            if (SwingUtilities.isRightMouseButton(e)
                                    || (SwingUtilities.isLeftMouseButton(e) && !e.isControlDown() && !e.isShiftDown())) {
                                // A plain left press or a right press selects just the row nearest
                                // the pointer. Focusing the list lets the Delete key binding,
                                // which sits in the list's focused input map, take effect.
                                MJList list = (MJList)e.getSource();
                                int index = list.locationToIndex(e.getPoint());
                                list.setSelectedIndex(index);
                                list.requestFocusInWindow();
                            }
                            // The popup is checked on both press and release because platforms
                            // differ on which mouse event reports isPopupTrigger.
                            maybeDoPopup(e);
                        }

                        @Override
                        public void mouseReleased(MouseEvent e) {
                            maybeDoPopup(e);
                        }

                        private void maybeDoPopup(MouseEvent e) {
                            if (null == e) {
                                throw new NullPointerException();
                            }
                            if (!e.isPopupTrigger()) {
                                return;
                            }

                            // The selection is bounds-checked against the model before the first
                            // selected value is read.
                            if (fUserFilesList.getSelectedIndex() >= 0 && fUserFilesList.getSelectedIndex() < fModel.getSize()) {
                                File file = (File) fUserFilesList.getSelectedValuesList().get(0);
                                // The menu appears only when the user may remove the first
                                // selected file. deleteSelectedFiles uses the same test to pick
                                // which files to remove.
                                if (file != null && fFileSet.isUserRemovable(file)) {
                                    fPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                                }
                            }
                        }
                    });

                    final KeyStroke keystroke = KeyStroke.getKeyStroke("DELETE");
                    // getInputMap() is the WHEN_FOCUSED map, so Delete acts only while the list
                    // has focus.
                    fUserFilesList.getInputMap().put(keystroke, "deletefile");
                    fUserFilesList.getActionMap().put("deletefile", new AbstractAction() {
                        public void actionPerformed(ActionEvent aEvent) {
                            deleteSelectedFiles();
                        }
                    });
                }

                // Both scrollbars are off, so the list is shown at its preferred size, which
                // refreshAll sets through the visible row count.
                fListScroller = new MJScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                fListScroller.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                // Explicitly opaque so the fileset background colour is painted
                fListScroller.setOpaque(true);
                fListScroller.setBackground(FILESET_BACKGROUND);

                // Create the filesListPanel (tis contains the NewTable)
                fFilesListPanel.setLayout(new FormLayout("left:pref:grow", "top:pref:grow"));

                // Add the table to the ScrollPane and set up ScrollPane
                fUserFilesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                // With VERTICAL_WRAP, cells fill top to bottom and wrap into a new column after
                // visibleRowCount rows.
                fUserFilesList.setLayoutOrientation(JList.VERTICAL_WRAP);
                fListScroller.getViewport().add(fUserFilesList);

                // Add the ScrollPane to the FilesListPanel
                cc = new CellConstraints();
                fFilesListPanel.add(fListScroller, cc.xy(1, 1));
                fFilesListPanel.setOpaque(true);
                fFilesListPanel.setBackground(FILESET_BACKGROUND);
                fUserFilesList.setOpaque(true);
                fUserFilesList.setBackground(FILESET_BACKGROUND);
                fDescriptionPanel.setOpaque(true);
                fDescriptionPanel.setBackground(FILESET_BACKGROUND);
                // The first refresh sizes the list and sets whether the hint shows for the initial
                // contents.
                refreshAll();
            }
        });
    }

    /**
     * Removes the removable files in the selection, then clamps and collapses the selection and
     * refreshes. An ArrayIndexOutOfBoundsException during collection or removal returns at once,
     * skipping the selection fix-up and the final refresh.
     */
    private void deleteSelectedFiles() {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                // Runs only when some row is selected and that row is still within the model.
                if ((fUserFilesList.getSelectedIndex() != -1)
                    && (fUserFilesList.getSelectedIndex() < fUserFilesList.getModel().getSize())) {
                    try {
                        List<File> tempFiles = fUserFilesList.getSelectedValuesList();
                        List<File> files = new ArrayList<File>();
                        for (File file : tempFiles){
                            // Only files the user may remove are passed to removeUserInput; the
                            // rest of the selection is left in the fileset.
                            if (fFileSet.isUserRemovable(file)) {
                                files.add(file);
                            }
                        }
                        removeFromFileSet(files);
                    } catch (ArrayIndexOutOfBoundsException aException) {
                        return;
                    }
                    // If the lowest selected index now points past the end, the last row is
                    // selected instead. For example, index 4 with 4 rows left selects 3.
                    if (fUserFilesList.getSelectedIndex() >= fUserFilesList.getModel().getSize()) {
                        fUserFilesList.setSelectedIndex(fUserFilesList.getModel().getSize() - 1);
                    }
                    // A surviving multi-row selection is reduced to its lowest selected index.
                    if (fUserFilesList.getSelectedIndices().length > 1) {
                        fUserFilesList.getSelectionModel().setSelectionInterval(fUserFilesList.getSelectedIndex(), fUserFilesList.getSelectedIndex());
                    }
                    refreshAll();
                }
            }
        });
    }

    /**
     * @return the panel holding the fileset editor
     */
    public MJPanel getComponent()
    {
        return fFileSetPanel;
    }

    /**
     * The event argument is not read. The selected index is saved before the model reloads and
     * then restored, clamped to the new size.
     */
    public void updateUIWithCurrentData(FilesetChangedEvent ev) {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                int index = fUserFilesList.getSelectedIndex();
                fModel.filesetContentsChanged();
                refreshAll();
                resetSelection(index);
            }
        });
    }
    
    private void resetSelection(int index)  {
        // An index past the end becomes the last row. For example, index 5 with 3 files left
        // selects 2.
        fUserFilesList.setSelectedIndex(index < fUserFilesList.getModel().getSize() ? index : fUserFilesList.getModel().getSize() - 1);
    }

    public void dispose() {}
    
    public void setEnabled(boolean enabled) {
        fFileSetPanel.setEnabled(enabled);
    }
    
    /**
     * The set is added as user input, not used to replace the fileset's contents.
     */
    public void setData(final Set<File> data) {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                fFileSet.addUserInput(data);
            }
        });
    }
    
    public void setToolTip(String toolTip) {
        fFileSetPanel.setToolTipText(toolTip);
    }

    public void refreshUI() {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                // Builds an add event with every current file so that the normal change path
                // redraws the list.
                FilesetChangedEvent event = new FilesetAddEvent(fFileSet, fFileSet.getFiles());
                updateUIWithCurrentData(event);
            }
        });
    }

    public Set<File> getData() {
        return fFileSet.getFiles();
    }
    
    /**
     * @return a list of the files that are currently selected
     */
    public List<File> getSelectedFiles() {
        // Each returned File is rebuilt from the absolute path, so callers always get absolute
        // files.
        List<Object> files = fUserFilesList.getSelectedValuesList();
        List<File> result = new ArrayList<File>();
        for (Object item : files) {
            result.add(new File(((File)item).getAbsolutePath()));
        }
        return result;
    }

    /**
     * Remove the file from the file set
     * @param files List of files to remove
     */
    private void removeFromFileSet(List<File> files) {
        // refreshAll runs here and again in deleteSelectedFiles, so a delete refreshes twice.
        fFileSet.removeUserInput(files);
        refreshAll();
    }

    /**
     * This method makes calls to all of the necessary repaints and revalidates
     */
    public void refreshAll() {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                // The grey hint shows only while the fileset is empty
                fDescriptionPanel.setVisible(fFileSet.getCurrentCount() == 0);
                // Set the number of rows in the table
                int rows = fModel.getSize() / 5 + (fModel.getSize() % 5 == 0 ? 0 : 1);
                fUserFilesList.setVisibleRowCount(rows);
                // Call revalidate on everything
                fFileSetPanel.revalidate();
                fFileSetPanel.repaint();
                fListScroller.revalidate();
                fListScroller.repaint();
                fUserFilesList.revalidate();
                fUserFilesList.repaint();
                fDescriptionPanel.revalidate();
                fDescriptionPanel.repaint();
                // The parent is revalidated too, so the containing layout resizes when the row
                // count changes.
                if (fFileSetPanel.getParent() != null) {
                    fFileSetPanel.getParent().revalidate();
                    fFileSetPanel.getParent().repaint();
                }
            }
        });
    }

    /**
     * Make it easy to set up and use a Cell renderer for various widgets.
     */
    protected class NewTableCellRenderer extends DefaultListCellRenderer
    {
        /**
         * Constructor
         */
        NewTableCellRenderer(boolean aRemovable) {
            // When false, the renderer never draws selection or focus, and it drops the cell
            // border.
            fAllowSelection = aRemovable;
            // Icons are cached per File for the renderer's lifetime and are never evicted.
            fCache = new HashMap<File, Icon>();
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The selection and focus flags are ANDed with fAllowSelection before the default
            // renderer sets colours and border.
            super.getListCellRendererComponent(list, value, index, fAllowSelection && isSelected, fAllowSelection && cellHasFocus);

            if ((value == null) || !(value instanceof File))
            {
                return null;
            }
            File file = (File) value;
            
            // Show the file name, or the full path if the renderer is wide.
            String text = file.getName();
            if (isWide()) {
                text = file.getAbsolutePath();
            }
            setText(text);

            // The icon lookup works even for files that no longer exist on disk, so deleted files
            // still render with an icon.
            Icon icon = fCache.get(file);
            if (icon == null) {
                icon = UiFileSystemUtils.getIconEvenIfNonExistent(RealFileSystem.getInstance(), new FileLocation(file), ExplorerExtensionRegistry.getInstance());
                fCache.put(file, icon);
            }
            setIcon(icon);

            setToolTipText(file.getAbsolutePath());

            if (!fAllowSelection) {
                setBorder(null);
            }

            // A name ending in ".p" gets a warning icon next to it in a 1×2 grid. The warning text
            // comes from the "pfile.warning" resource, filled in with the absolute path.
            if (file.getName().endsWith(".p")) {
                MJPanel panel = new MJPanel();
                panel.setLayout(new GridLayout(1, 2));
                // The renderer component itself is nested inside a new panel on each call, and a
                // new padding panel is built every time.
                panel.add(this);
                panel.setBackground(FILESET_BACKGROUND);
                MJLabel extraLabel = new MJLabel();
                extraLabel.setIcon(IconEnumerationUtils.getIcon("step_warning"));
                extraLabel.setToolTipText(MessageFormat.format(BuiltInResources.getString("pfile.warning"), file.getAbsolutePath()));
                extraLabel.setBackground(FILESET_BACKGROUND);
                extraLabel.setOpaque(true);
                panel.add(extraLabel);

                MJPanel toBeReturned = addPadding(panel);
                toBeReturned.setToolTipText(MessageFormat.format(BuiltInResources.getString("pfile.warning"), file.getAbsolutePath()));

                return toBeReturned;
            } else {
                MJPanel toBeReturned = addPadding(this);
                toBeReturned.setToolTipText(file.getAbsolutePath());
                return toBeReturned;
            }
        }
        
        /**
         * Add a slight amount of padding around this component
         * @param aComponent component to pad
         */
        private MJPanel addPadding(final Component aComponent) {
            // Each cell is a fixed 70dlu by 12dlu slot inside a 2dlu margin. toString forwards to
            // the wrapped component.
            MJPanel toBeReturned = new MJPanel(new FormLayout("2dlu,70dlu,2dlu", "2dlu,12dlu,2dlu")) {
                @Override
                public String toString() {
                    return aComponent.toString();
                }
            };
            
            toBeReturned.add(aComponent, new CellConstraints().xy(2, 2));
            toBeReturned.setOpaque(false);
            return toBeReturned;
        }

        /**
         * @return true if the full path should be shown instead of the file name
         */
        public boolean isWide() {
            // Returns false here, so cells show only the file name. An override returning true
            // makes them show the absolute path.
            return false;
        }

        private final boolean fAllowSelection;
        private final Map<File, Icon> fCache;
    }
}
