package com.mathworks.deployment.desktop.toolstrip;

import com.mathworks.deployment.desktop.ToolstripProjectClient;
import com.mathworks.deployment.desktop.UIListFileset;
import com.mathworks.deployment.filesetui.UIFilesetChangeListener;
import com.mathworks.deployment.model.AnalyzableFileset;
import com.mathworks.deployment.model.FilesetListModel;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.toolstrip.components.TSButton;
import com.mathworks.toolstrip.components.TSList;
import com.mathworks.toolstrip.sections.FlowToolstripSection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * AbstractFilesetToolstripSection extends the FlowToolstripSection class to add a Fileset.
 * This class handles updating the view accordingly, and passing changes to listeners.
 */
public abstract class AbstractFilesetToolstripSection extends FlowToolstripSection implements
    ProjectToolstripSection, UIFilesetChangeListener, UIListFileset
{
    private TSList fEntryPointList;
    private ToolstripProjectClient fClient;
    private Configuration fConfig;
    private AnalyzableFileset fFileset;
    private List<ChangeListener> fChangeListeners;

    public AbstractFilesetToolstripSection(final ToolstripProjectClient projectClient, final Configuration config, final String sectionID, final String sectionLabel)
    {
        // The -4 is passed through to FlowToolstripSection unchanged; its meaning is defined
        // there.
        super(sectionID, sectionLabel, -4);
        fClient = projectClient;
        fConfig = config;
        // Listeners are kept in registration order and fired in that order; the same listener
        // added twice is notified twice.
        fChangeListeners = new ArrayList<>();
    }

    /**
     * Gets a model that will propagate data changes to the list created.
     * @return the model to be used in the list.
     */
    protected ListModel getListModelListeningToChanges()
    {
        // The fileset must be set before this is called, since the model is built from whatever
        // fFileset holds now.
        FilesetListModel model = new FilesetListModel(fFileset);

        // Each call registers another listener, so every model built here keeps getting refreshed
        // until dispose clears the list.
        addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                model.filesetContentsChanged();
            }
        });

        return model;
    }

    /**
     * Sets up the list that shows the current fileset.
     */
    protected void setUpToolstripFileList()
    {
        fEntryPointList = createTargetSpecificToolstripFileList();
        // Selection is filtered when it is requested, so a subclass can block clicks without
        // rebuilding the list.
        fEntryPointList.setSelectionModel(new DefaultListSelectionModel() {
            @Override
            public void setSelectionInterval(int index0, int index1)
            {
                // When selection is not allowed, the request is dropped and the previous selection
                // stays as it was.
                if (allowSelection()) {
                    super.setSelectionInterval(index0, index1);
                }
            }
        });
    }

    /**
     * Indicates if selection in the list is allowed.
     *
     * @return true if items can be selected; false otherwise
     */
    protected abstract boolean allowSelection();

    /**
     * Notify all listeners of a change in state.
     */
    protected void fireChangeListeners()
    {
        for (final ChangeListener listener : fChangeListeners) {
            // Each listener gets its own event object, with this section as the source.
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Return the name of the first file in the toolstrip list, without its extension.
     * @return the name of the first file in the list
     */
    protected String getFirstFileName()
    {
        // Assumes setUpToolstripFileList has run and the model holds File elements; element 0 is
        // read without checking the size first.
        final File file = (File)fEntryPointList.getModel().getElementAt(0);
        // Names without a dot give null, as do null elements. For "main.m" the result is "main";
        // for "a.b.m" only the last extension is cut, giving "a.b".
        if(file != null && file.getName().lastIndexOf('.') != -1)
            return file.getName().substring(0, file.getName().lastIndexOf('.'));
        return null;
    }

    /**
     * @return the Fileset associated with this section.
     */
    public AnalyzableFileset getFileSet() {
        return fFileset;
    }

    protected void setFileSet(final AnalyzableFileset fileset)
    {
        fFileset = fileset;
    }

    /**
     * @return the button used to open the section dialog.
     */
    public abstract TSButton getButton();

    /**
     * Creates a list that includes target specific files.
     * @return newly created list
     */
    protected abstract TSList createTargetSpecificToolstripFileList();

    protected abstract String getEmptyFilesString();

    /**
     * Enable or disable actions on the toolstrip section.
     * @param flag true to enable, false to disable
     */
    @Override
    public void enableAction(final boolean flag)
    {
        // Requires getButton to return a button and the list to have been set up; otherwise this
        // fails with a null reference.
        getButton().setEnabled(flag);
        getEntryPointList().setEnabled(flag);
    }

    /**
     * @return the list with the files from the Fileset associated with this section.
     */
    protected TSList getEntryPointList()
    {
        return fEntryPointList;
    }

    /**
     * This section is ready for packaging if at least one file is in the list.
     *
     * @return true if section is ready for packaging, false otherwise.
     */
    @Override
    public boolean readyForPackage()
    {
        // The fileset must have been set, or this fails with a null reference.
        return getFileSet().getCurrentCount() > 0;
    }

    /**
     * Add a listener that is notified about state changes involving this class.
     *
     * @param listener A ChangeListener that watches for state changes.
     */
    @Override
    public void addChangeListener(final ChangeListener listener)
    {
        fChangeListeners.add(listener);
    }

    public void dispose() {
        fChangeListeners.clear();
        // After this, listeners registered by getListModelListeningToChanges no longer receive
        // updates.
        fFileset.dispose();
    }

    /**
     * Returns the Configuration associated with this section.
     * @return the Configuration associated with this section.
     */
    public Configuration getConfiguration()
    {
        return fConfig;
    }

    /**
     * Returns the ToolstripProjectClient associated with this section.
     * @return the ToolstripProjectClient associated with this section.
     */
    public ToolstripProjectClient getClient()
    {
        return fClient;
    }
}
