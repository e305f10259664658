package com.mathworks.deployment.desktop;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.deployment.model.DirtyStateEventFilter;
import com.mathworks.deployment.model.IrrelevantProjectDataFilter;
import com.mathworks.deployment.model.UnchangedValueFilter;
import com.mathworks.fileutils.MatlabPath;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mwswing.MJOptionPane;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.FileChooser;
import com.mathworks.project.impl.ProjectGUI;
import com.mathworks.project.impl.ProjectPrefs;
import com.mathworks.project.impl.desktop.AbstractProjectClient;
import com.mathworks.project.impl.model.FileSetFilter;
import com.mathworks.project.impl.model.FileSetRule;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.ProjectManager;
import com.mathworks.project.impl.model.SaveHandler;
import com.mathworks.util.ResolutionUtils;
import com.mathworks.widgets.desk.DTClientAdapter;
import com.mathworks.widgets.desk.DTClientEvent;
import com.mathworks.widgets.desk.DTLocation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Base for toolstrip project clients. It tracks unsaved changes, marks the title with "*", saves
 * on Ctrl+S and asks to save before the client closes.
 */
public abstract class ToolstripProjectClient extends AbstractProjectClient implements SaveHandler {

    //Constants
    public static final String DIRTY_PROPERTY = "dirty";
    public static final String DEFAULT_GROUP_NAME = "ProjectClient";
    public static final String UNTITLED_PROJECT_SUFFIX = "untitled";

    private boolean fDirty;
    /**
     * Guards fDirty. save() holds it while calling setDirty, which relies on Java monitors being
     * reentrant.
     */
    private final Object fDirtyLock = new Object();

    private List<PropertyChangeListener> fDirtyStateListeners = new ArrayList<>();
    private List<DirtyStateEventFilter> fDirtyStateEventFilters = new ArrayList<>();

    protected ToolstripProjectClient(String desktopID, String title) {
        super(desktopID, title, false);

        // Add filters that optionally ignore certain types of events from
        // having an effect on the project client's dirty state.
        addDirtyStateEventFilter(new UnchangedValueFilter());
        // Filters run in the order added. An event marks the client dirty only if every filter
        // accepts it.
        addDirtyStateEventFilter(new IrrelevantProjectDataFilter());

        //Add save shortcut support
        registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // WHEN_IN_FOCUSED_WINDOW makes Ctrl+S work whenever the window holding this client
                // has focus, not only when this component does.
                saveOperation();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        //Add client closing support
        MatlabDesktopServices.getDesktop().addClientListener(this, new DTClientAdapter() {
            @Override
            public void clientClosing(final DTClientEvent dtClientEvent) {
                // Don't close if user chooses not to save
                if (promptSaveDirtyProjectOnClose()) {
                    //Close the GUI
                    if (ProjectGUI.getInstance().isCurrentClient(ToolstripProjectClient.this)) {
                        // Only the current client closes the project, so closing another client
                        // leaves it open.
                        ProjectGUI.getInstance().closeCurrentProject();
                    }
                } else {
                    // Reached when the user cancels or the save fails, so the window stays open
                    // with its changes.
                    vetoClose();
                }
            }
        });
    }

    /**
     * Add a filter for dirty state events. By default, there are two filters in place
     */
    public void addDirtyStateEventFilter(DirtyStateEventFilter filter) {
        fDirtyStateEventFilters.add(filter);
    }

    /**
     * Return the component of the current project client.
     *
     * @return the ToolstripProjectClient component
     */
    public static Component getInstance() {
        return ProjectGUI.getInstance().getClient(true).getComponent();
    }

    /**
     * Return the default location to use when showing the ToolstripProjectClient.
     *
     * @return the default DTLocation
     */
    @Override
    public DTLocation getDefaultLocation() {
        return DTLocation.createExternal();
    }


    @Override
    public void loadingFailed() {
        // Switch to no-project mode on the EDT
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            @Override
            public void run() {
                // Swing changes belong on the event dispatch thread, so this runs there whatever
                // thread reports the failure.
                switchToNoProjectMode();
                setLoading(false);
            }
        });
    }

    /**
     * True if the project can be closed without losing changes,
     * after prompting user to save
     */
    @Override
    public boolean canClose() {
        return promptSaveDirtyProjectOnClose();
    }

    /**
     * Switch the GUI into a particular mode.
     *
     * @param panel the content
     */
    protected void switchMode(MJPanel panel) {
        // Each mode replaces the whole content, so the previous mode's scroll pane is discarded
        // first.
        removeAll();

        CellConstraints cc = new CellConstraints();

        //Add a scroll pane to handle scrolling on small screens
        setLayout(new BorderLayout());
        // Columns are two 2dlu gaps, a growing column and a 2dlu right margin. Rows are an empty
        // preferred-height row, a 2dlu gap and a growing row. Cell (3,3) gives the panel the
        // growing area, pinned to the top.
        MJPanel wrapper = new MJPanel(new FormLayout("2dlu, 2dlu, fill:d:grow, 2dlu", //NON-NLS

                "p, 2dlu, top:d:grow")); //NON-NLS
        wrapper.add(panel, cc.xy(3, 3));
        MJScrollPane scrollPane = new MJScrollPane();
        scrollPane.getViewport().add(wrapper);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // One scroll step scales with screen resolution, so it covers a similar visual distance on
        // high-DPI displays.
        scrollPane.getVerticalScrollBar().setUnitIncrement(ResolutionUtils.scaleSize(10));
        scrollPane.getHorizontalScrollBar().setUnitIncrement(ResolutionUtils.scaleSize(10));
        add(scrollPane, BorderLayout.CENTER);

        // Children changed on a possibly visible container, so layout and painting must be redone.
        revalidate();
        repaint();
    }


    ///////////// Dirty state handling ////////////////

    /**
     * Add a listener to notify of changes to the dirty state
     */
    public void addDirtyStateListener(PropertyChangeListener l) {
        fDirtyStateListeners.add(l);
    }

    /**
     * Remove a dirty listener added through {@link ToolstripProjectClient#addDirtyStateListener(PropertyChangeListener)}
     */
    public void removeDirtyStateListener(PropertyChangeListener l) {
        fDirtyStateListeners.remove(l);
    }

    /**
     * Set/unset dirty state. Does nothing if new state matches existing.
     */
    public void setDirty(boolean dirty) {
        synchronized (fDirtyLock) {
            // Returning early keeps "*" from being appended twice and sends no event when nothing
            // changed.
            if (fDirty == dirty) {
                return;
            }

            fDirty = dirty;

            String title = getTitle();

            if (fDirty) {
                // "Report" becomes "Report*". Clearing goes through updateTitle rather than
                // stripping the star.
                setTitle(title + "*");
            } else {
                updateTitle();
            }

            for (PropertyChangeListener l : fDirtyStateListeners) {
                // The old value is always the opposite of the new one, because an unchanged state
                // returned early.
                l.propertyChange(new PropertyChangeEvent(this, DIRTY_PROPERTY, !fDirty, fDirty));
            }
        }
    }

    /**
     * Returns whether there are unsaved changes
     */
    public boolean isDirty() {
        synchronized (fDirtyLock) {
            return fDirty;
        }
    }

    /**
     * Set up a listener to listen on dirty system changes from the project
     *
     * @param project a project to listen to for property changes
     */
    protected void attachClientDirtyState(Project project) {
        project.getConfiguration().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent ev) {
                // Set dirty only if all dirty state filters accept the event
                if (triggersDirtyState(ev)) {
                    ToolstripProjectClient.this.setDirty(true);
                }
            }
        });
    }

    /**
     * Determine whether or not a property change on the configuration should
     * be considered interesting, using the registered {@link DirtyStateEventFilter}s.
     */
    private boolean triggersDirtyState(PropertyChangeEvent ev) {
        for (DirtyStateEventFilter filter : fDirtyStateEventFilters) {
            // The first rejecting filter decides. With no filters, every event marks the client
            // dirty.
            if (!filter.accept(getProject(), ev)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Save the current document, if possible
     *
     * @return true if the operation succeeded
     */
    public boolean saveOperation() {
        // A project whose file is not on disk yet goes through Save As to pick a location.
        if (getProject().getFile().exists()) {
            return save();
        }
        return saveAsOperation();
    }

    public boolean saveAsOperation() {
        List<FileSetFilter> filter = new ArrayList<>();
        FileSetFilter allFilter = new FileSetFilter(BuiltInResources.getString("details.projectfiles"));
        allFilter.addRule(new FileSetRule("*.prj", false));
        filter.add(allFilter);

        // Display a file chooser dialog.
        FileChooser fc = FileChooser.create(getComponent(),
                BuiltInResources.getString("save.project.dialog.title"),
                getProject().getFile().getParentFile(),
                false, filter);

        // Suggest a file name
        fc.setDefaultFile(getDefaultNameSuggestion());

        File file = fc.showSaveDialog();

        // A null file means the dialog was cancelled. The project file is then left unchanged.
        if (file == null) {
            // Operation cancelled
            return false;
        }
        if (!file.getName().endsWith(".prj")) {
            // Adds the extension, e.g. "MyApp" becomes "MyApp.prj".
            file = new File(file.getParentFile(), file.getName() + ".prj");
        }

        // The configuration needs to know about the new file, for the resource directory, etc.
        getProject().setFile(file);

        // Refresh the resource directory for the new project file
        if (getProject().getConfiguration().getResourceManager() != null) {
            try {
                // A refresh failure is only printed and the save still goes ahead.
                getProject().getConfiguration().getResourceManager().refreshResourceDirectory();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The project keeps the new file even if this save fails.
        boolean saved = save();

        // Remember the newly save-as'd project
        if (saved) {
            // Only a successful save is remembered as the last open project.
            ProjectPrefs.setLastOpenProject(file);
        }

        return saved;
    }

    // Returns a suggested file name to user for saving project
    private File getDefaultNameSuggestion() {
        String appName = getProject().getConfiguration().getParamAsString("param.appname");
        File path = MatlabPath.getCurrentDirectory();
        String fileName;

        // The substring may appear anywhere, e.g. "untitled1.prj". A null or empty app name falls
        // back to the current file name.
        if (getProject().getFile().getName().contains(ToolstripProjectClient.UNTITLED_PROJECT_SUFFIX)
                && appName != null && !appName.isEmpty()) {
            // Use "appName" as file name suggestion for an untitled project
            fileName = appName;
        } else {
            // Else, use project file's name as file name suggestion
            fileName = getProject().getFile().getName();
        }

        if (!fileName.endsWith(".prj")) {
            fileName += ".prj";
        }

        // The suggestion sits in the current MATLAB folder, while the chooser opens in the project
        // file's folder.
        return new File(path, fileName);
    }

    private boolean save() {
        //Attempt to save the project using the client's message handler
        synchronized (fDirtyLock) {
            try {
                // The dirty flag clears only when the manager reports a save; an unsuccessful save
                // or an IOException makes this return false.
                boolean saved = ProjectManager.saveWithoutHandler(getProject(), getMessageHandler());
                if (saved) {
                    setDirty(false);
                }

                return saved;

            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * If this client is showing and has unsaved changes, prompt the user
     * to save before closing
     *
     * @return true unless user selects cancel (or saving fails)
     */
    public boolean promptSaveDirtyProjectOnClose() {
        // A clean or hidden client closes without a prompt.
        if (isDirty() && isShowing()) {
            String msg = MessageFormat.format(BuiltInResources.getString("toolstrip.save.message"), getDefaultNameSuggestion().getName());
            MJOptionPane op = new MJOptionPane(msg, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, null, null);

            // Name the dialog buttons
            JPanel buttonPanel = (JPanel) op.getComponents()[1];
            // Depends on the option pane's second child being the button panel, with the buttons
            // in yes, no, cancel order.
            buttonPanel.getComponents()[0].setName("yes.button");
            buttonPanel.getComponents()[1].setName("no.button");
            buttonPanel.getComponents()[2].setName("cancel.button");

            JDialog dialog = op.createDialog(null, BuiltInResources.getString("toolstrip.save.text"));
            dialog.setName("dirty.save.prompt");
            // Called before showing so the initial button gets focus.
            op.selectInitialValue();
            // The dialog from createDialog is modal, so this blocks until the user answers.
            dialog.setVisible(true);
            dialog.dispose();

            Object result = op.getValue();
            if (result == null) // dialog "x"ed out
            {
                // Closing the window counts as Cancel.
                result = Integer.valueOf(JOptionPane.CANCEL_OPTION);
            }

            if (result.equals(Integer.valueOf(JOptionPane.YES_OPTION))) {
                if (!saveOperation()) {
                    // A failed or cancelled save keeps the client open.
                    return false;
                }
            } else if (result.equals(Integer.valueOf(JOptionPane.NO_OPTION))) {
                // User declined to save; clear the dirty state
                setDirty(false);
            } else // did not click yes_no_cancel
            {
                // Cancel or "x" out
                return false;
            }
        }

        return true;
    }
}
