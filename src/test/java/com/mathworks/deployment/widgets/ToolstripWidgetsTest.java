/*
 * Tests three toolstrip pieces: param-bound widgets, a fileset section and the markup tab. Each
 * test builds its Swing objects on the event thread through edt(...) and then asserts on the
 * component or the Configuration. Widgets are registered with a ParamWidgetBinder for a
 * Configuration from a project in the temporary folder. The test then fakes a user edit on the
 * widget's own Swing component and expects the new value in the config.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.deployment.TestProjects;
import com.mathworks.deployment.desktop.TextMarkupTab;
import com.mathworks.deployment.desktop.ToolstripProjectClient;
import com.mathworks.deployment.desktop.toolstrip.AbstractFilesetToolstripSection;
import com.mathworks.deployment.model.DefaultAnalyzableFileset;
import com.mathworks.deployment.model.FilesetChangedEvent;
import com.mathworks.project.api.Severity;
import com.mathworks.project.api.ValidationMessage;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.settingsui.ParamWidgetBinder;
import com.mathworks.toolstrip.components.TSButton;
import com.mathworks.toolstrip.components.TSList;
import com.mathworks.toolstrip.components.TSTextField;
import com.mathworks.toolstrip.sections.FlowToolstripSection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JRadioButton;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class ToolstripWidgetsTest {
    /**
     * Gives each test a fresh root folder that JUnit deletes afterwards; the project and main.m
     * are created in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The smallest plug-in section: a list of the main fileset's files. */
    static class MainSection extends AbstractFilesetToolstripSection {
        /**
         * Returned by getButton; the second test expects enableAction(false) to leave this button
         * disabled.
         */
        private final TSButton fButton = new TSButton();

        MainSection(ToolstripProjectClient client, Configuration config) {
            super(client, config, "main", "Main file");
            // Wraps the config's "fileset.main" file set; the listener does nothing because the
            // test only checks readyForPackage and the list model.
            DefaultAnalyzableFileset fileset = new DefaultAnalyzableFileset(this, config.getFileSet("fileset.main"));
            fileset.addAnalyzableFilesChangedListener(() -> { });
            setFileSet(fileset);
            setUpToolstripFileList();
        }

        public TSButton getButton() {
            return fButton;
        }

        protected TSList createTargetSpecificToolstripFileList() {
            // The list is backed by the model that follows fileset changes, so adding main.m shows
            // up as element 0 without a manual refresh.
            return new TSList(getListModelListeningToChanges());
        }

        protected boolean allowSelection() {
            return true;
        }

        protected String getEmptyFilesString() {
            return "No main file";
        }

        public void updateUIWithCurrentData(FilesetChangedEvent event) {
            // Every fileset change is only passed on to change listeners, because the empty and
            // non-empty hooks below do nothing.
            fireChangeListeners();
        }

        public void setUIForEmptyList() {
        }

        public void setUIForNonEmptyList() {
        }

        TSList fileList() {
            // Package-private so the test can read the entry-point list's model directly.
            return getEntryPointList();
        }
    }

    @Test
    public void widgetsShowTheirParamsAndWriteTheUsersChanges() throws Exception {
        Project project = TestProjects.project(tmp.getRoot(), "p");
        Configuration config = project.getConfiguration();
        ParamWidgetBinder binder = new ParamWidgetBinder(config);
        // Set before the widget is created, so the text field starts out showing "First".
        config.setParamAsString("param.appname", "First");
        // LinkedHashMap keeps insertion order, so index 0 is "web"; selecting index 0 later must
        // store "web".
        Map<String, String> options = new LinkedHashMap<>();
        options.put("web", "Web app");
        options.put("desktop", "Desktop app");
        Param kind = new Param("param.kind", "Kind of app", options, true);
        // Starting value "desktop", which the list widget is expected to report through getData.
        config.setParamAsString("param.kind", "desktop");
        Param flag = new Param("param.flag", "Flag");

        // One-element arrays let the lambdas passed to edt hand the widgets back, since captured
        // locals must be effectively final.
        final ToolstripTextFieldWidget[] text = new ToolstripTextFieldWidget[1];
        final ToolstripListWidget[] list = new ToolstripListWidget[1];
        final ToolstripRadioButtonWidget[] radio = new ToolstripRadioButtonWidget[1];
        edt(() -> {
            text[0] = new ToolstripTextFieldWidget(config.getTarget().getParam("param.appname"), project);
            binder.register(config.getTarget().getParam("param.appname"), text[0]);
            list[0] = new ToolstripListWidget(kind, project);
            binder.register(kind, list[0]);
            radio[0] = new ToolstripRadioButtonWidget(flag, project, "Flag");
            binder.register(flag, radio[0]);
        });
        TSTextField field = text[0].getToolstripTextField();
        assertEquals("First", field.getText());
        edt(() -> {
            field.setText("Second");
            // Setting the text alone is not expected to write the param; calling focusLost on
            // every focus listener imitates the user leaving the field.
            for (java.awt.event.FocusListener listener : field.getFocusListeners()) {
                listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            }
        });
        assertEquals("Second", config.getParamAsString("param.appname"));

        assertEquals("desktop", list[0].getData());
        // The predicate accepts any TSList, so this selects in the first list found inside the
        // widget; index 0 is "web".
        edt(() -> ((TSList) find(list[0].getComponent(), TSList.class, l -> true)).setSelectedIndex(0));
        assertEquals("web", config.getParamAsString("param.kind"));

        edt(() -> ((JRadioButton) radio[0].getComponent()).doClick());
        assertEquals(Boolean.TRUE, config.getParam("param.flag"));

        // Saved so the test can check that clearValidationMessage restores the original tooltip.
        String tooltip = field.getToolTipText();
        // Showing an error is expected to return true, replace the tooltip with the message text
        // and tint the field pink (255, 200, 200).
        assertTrue(text[0].showValidationMessage(new ValidationMessage(Severity.ERROR, "Bad name", "param.appname")));
        assertEquals("Bad name", field.getToolTipText());
        assertEquals(new Color(0xFF, 200, 200), field.getBackground());
        text[0].clearValidationMessage();
        assertEquals(tooltip, field.getToolTipText());
    }

    @Test
    public void filesetSectionListsItsFilesAndIsReadyOnlyWhenNotEmpty() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "p").getConfiguration();
        final MainSection[] section = new MainSection[1];
        // The client is null, so the section is built without a toolstrip client.
        edt(() -> section[0] = new MainSection(null, config));
        // An empty fileset is not ready; adding main.m is expected to flip readyForPackage to
        // true.
        assertFalse(section[0].readyForPackage());
        File main = tmp.newFile("main.m");
        edt(() -> section[0].getFileSet().addUserInput(main));
        assertTrue(section[0].readyForPackage());
        assertEquals(main.getAbsoluteFile(), section[0].fileList().getModel().getElementAt(0));
        section[0].enableAction(false);
        assertFalse(section[0].getButton().isEnabled());
        section[0].dispose();
    }

    @Test
    public void markupTabBuildsItsFormattingSection() throws Exception {
        TextMarkupTab tab = new TextMarkupTab();
        edt(tab::initializeToolstrip);
        // After initializeToolstrip the model holds one flow section with six components.
        assertEquals(1, tab.getModel().size());
        assertEquals(6, ((FlowToolstripSection) tab.getModel().get(0)).getComponentCount());
    }
}
