/*
 * Builds the project File section of the toolstrip: a caller-supplied new button, an open button
 * and a save split button, each laid out vertically. The open button lets the user pick one .prj
 * file and opens it only after the client has handled any unsaved changes. The save split button
 * runs a save from its main part, or a save or save-as from its list. The constructor registers
 * the section as a dirty-state listener on the client and dispose removes it; those events swap
 * the save icon on the Swing event thread.
 */
package com.mathworks.deployment.desktop.toolstrip;

import com.mathworks.deployment.desktop.ToolstripProjectClient;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.FileChooser;
import com.mathworks.project.impl.ProjectGUI;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.model.FileSetFilter;
import com.mathworks.project.impl.model.FileSetRule;
import com.mathworks.toolstrip.components.ButtonOrientation;
import com.mathworks.toolstrip.components.TSButton;
import com.mathworks.toolstrip.components.TSComponent;
import com.mathworks.toolstrip.components.VerticalAlignment;
import com.mathworks.toolstrip.components.popups.ListActionEvent;
import com.mathworks.toolstrip.components.popups.ListActionListener;
import com.mathworks.toolstrip.components.popups.ListItem;
import com.mathworks.toolstrip.components.popups.ListStyle;
import com.mathworks.toolstrip.sections.ColumnTSComponent;
import com.mathworks.toolstrip.sections.FlowToolstripSection;
import com.mathworks.toolstrip.sections.ToolstripSections;
import com.mathworks.util.NativeJava;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ChangeListener;

public class FileToolstripSection extends FlowToolstripSection implements ProjectToolstripSection, PropertyChangeListener
{
    private ToolstripProjectClient fClient;
    private TSButton fNewButton;
    private TSButton fSaveButton;
    private TSButton fOpenButton;

    public FileToolstripSection(final ToolstripProjectClient projectClient, final String sectionID, final TSButton newButton)
    {
        // The section label is the localized resource string with any mnemonic marker removed by
        // exciseMnemonic.
        super(sectionID, MJUtilities.exciseMnemonic(BuiltInResources.getString("toolstrip.file")));
        fClient = projectClient;

        fNewButton = newButton;
        // The new, open and save buttons each get a fixed component name that does not change with
        // their localized labels.
        fNewButton.setName("ts.new.button");

        fOpenButton = new TSButton(BuiltInResources.getString("toolstrip.open"), ResourceUtils.OPENICON);
        fOpenButton.setName("ts.open.button");
        fOpenButton.setOrientation(ButtonOrientation.VERTICAL);
        fOpenButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                // The open dialog starts in the current directory reported by NativeJava.
                final File cwd = new File(NativeJava.getCurrentDirectory());

                // The list holds a single project-file filter with a *.prj rule; because the
                // accept-all filter is turned off below, this is the only filter the chooser
                // offers.
                final List<FileSetFilter> filterList = new ArrayList<FileSetFilter>();
                final FileSetFilter projectFilter = new FileSetFilter(BuiltInResources.getString("details.projectfiles"));
                projectFilter.addRule(new FileSetRule("*.prj", false));
                filterList.add(projectFilter);

                final FileChooser chooser = FileChooser.create(getComponent(), BuiltInResources.getString("dialog.title.openproject"), cwd, false, filterList);

                // With single selection only the first element is used; the check below still
                // skips an empty array or a null first entry.
                chooser.setMultiSelectionEnabled(false);
                chooser.setAcceptAllFileFilterUsed(false);

                final File[] selectedFiles = chooser.showOpenDialog();

                if(selectedFiles.length != 0 && selectedFiles[0] != null)
                {
                    // The project opens only if promptSaveDirtyProjectOnClose returns true;
                    // otherwise the chosen file is ignored and the current project stays open.
                    if (fClient.promptSaveDirtyProjectOnClose())
                    {
                        ProjectGUI.getInstance().open(selectedFiles[0], false);
                    }
                }
            }});

        final ListItem[] saveItems = new ListItem[]
                {
                        ListItem.newItem("save.item", BuiltInResources.getString("toolstrip.save"), ResourceUtils.SAVEICON),
                        ListItem.newItem("saveas.item", BuiltInResources.getString("toolstrip.saveas"), ResourceUtils.SAVEASICON),
                };

        // List items are told apart by name: "save.item" runs a save, and any other name, here
        // only "saveas.item", runs save-as.
        final ListActionListener saveListener = new ListActionListener() {
            public void listItemSelected(ListActionEvent ev) {
                final String name = ev.getListItem().getName();
                if (name.equals("save.item"))
                {
                    fClient.saveOperation();
                }
                else
                {
                    fClient.saveAsOperation();
                }
            }
        };

        // Clicking the main part of the split button does a plain save, the same as choosing the
        // save item from its list.
        final Action saveAction = new AbstractAction(BuiltInResources.getString("toolstrip.save"), ResourceUtils.SAVEICON)
        {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                fClient.saveOperation();
            }
        };

        fSaveButton = ToolstripSections.newSplitButton(saveAction, saveItems, ListStyle.ICON_TEXT, saveListener, true, "ts.save.button.list");
        fSaveButton.setOrientation(ButtonOrientation.VERTICAL);
        fSaveButton.setName("ts.save.button");

        // Each button sits in its own vertically centred column, in the order new, open, save.
        add(new ColumnTSComponent(new TSComponent[]{fNewButton}).setVerticalAlignment(VerticalAlignment.CENTER));
        add(new ColumnTSComponent(new TSComponent[]{fOpenButton}).setVerticalAlignment(VerticalAlignment.CENTER));
        add(new ColumnTSComponent(new TSComponent[]{fSaveButton}).setVerticalAlignment(VerticalAlignment.CENTER));

        // This registration keeps the client holding a reference to the section until dispose
        // removes it.
        fClient.addDirtyStateListener(this);
    }

    @Override
    public boolean readyForPackage() {
        // Always true, so this section never holds back packaging.
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        // No-op
    }

    /**
     * All three buttons, including the caller-supplied new button, are enabled or disabled
     * together.
     */
    @Override
    public void enableAction(boolean flag) {
        fNewButton.setEnabled(flag);
        fOpenButton.setEnabled(flag);
        fSaveButton.setEnabled(flag);
    }

    public void dispose() {
        fClient.removeDirtyStateListener(this);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // The icon change is posted through runOnEventDispatchThread so the Swing button is
        // updated on the event dispatch thread, whatever thread fires the event.
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            @Override
            public void run() {
                // Only the "dirty" property is handled; its new value is cast to Boolean, so true
                // shows the dirty save icon and false the plain one.
                if (evt.getPropertyName().equals("dirty"))
                {
                    fSaveButton.setIcon(((Boolean) evt.getNewValue()).booleanValue()
                            ? ResourceUtils.SAVEDIRTYICON
                            : ResourceUtils.SAVEICON);
                }
            }
        });
    }
}
