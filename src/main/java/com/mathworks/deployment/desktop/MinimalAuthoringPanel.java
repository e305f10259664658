/*
 * Builds a one-row editor for a project's app name, with an optional icon picker and an optional
 * version field, inside an outer BorderLayout panel that getComponent returns. setConfiguration
 * reads the project's configuration, binds each param to a widget through ParamWidgetBinder, caps
 * the text lengths and lays the pieces out. The four-argument overload always adds the version.
 * Changes in the icon picker write the chosen icon file into the icon param. close empties the
 * outer panel on the event thread, and dispose only hides it.
 */
package com.mathworks.deployment.desktop;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.deployment.widgets.IconPicker;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.api.ProjectComponent;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.settingsui.ParamWidgetBinder;
import com.mathworks.project.impl.settingsui.StringWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Component that shows the app name, and optionally the icon and version.
 */
public class MinimalAuthoringPanel implements ProjectComponent {
    /**
     * Key of the param edited as the app name: PARAM_APPNAME for the no-argument constructor,
     * otherwise whatever key the caller passes.
     */
    private final String fParamAppNameKey;
    /**
     * Created in the constructor, so getComponent returns a usable, empty panel even before
     * setConfiguration fills its center.
     */
    private MJPanel fPanel;
    /**
     * Stays null when no icon picker is given, and createPanel uses that null to give the name the
     * icon's space.
     */
    private MJPanel fIconPanel;

    public static final String PARAM_APPNAME = "param.appname";
    public static final String PARAM_ICON = "param.icon";
    public static final String PARAM_ICONS = "param.icons";
    public static final String PARAM_VERSION = "param.version";
    private final static int MAX_APP_NAME_LENGTH = 60;
    private final static int MAX_VERSION_LENGTH = 60;

    /**
     * These params and components stay null until initializeComponents runs; the icon and version
     * ones stay null when those parts are not requested.
     */
    private Param fParamAppname;
    private Param fParamIcons;
    private Param fParamVersion;

    private Component fParamAppnameComponent;
    private Component fParamIconComponent;
    private Component fParamVersionComponent;

    public MinimalAuthoringPanel() {
        this(PARAM_APPNAME);
    }

    public MinimalAuthoringPanel(String paramAppName) {
        fParamAppNameKey = paramAppName;
        fPanel = new MJPanel(new BorderLayout());
    }

    private void initializeComponents(final Configuration configuration, final ParamWidgetBinder paramWidgetBinder,
                                      final IconPicker paramIconsWidget, final boolean addVersion) {
        // Set up mlapp name / app name
        fParamAppname = configuration.getTarget().getParam(fParamAppNameKey);
        // The widget the binder registers for this param must be a StringWidget, or the casts
        // below throw ClassCastException. The limit is 60 characters, and the field is made opaque
        // so its background color shows.
        fParamAppnameComponent = paramWidgetBinder.createAndRegister(fParamAppname);

        // Set character limit
        ((StringWidget) paramWidgetBinder.get(fParamAppname)).setCharacterLimit(MAX_APP_NAME_LENGTH);
        ((StringWidget) paramWidgetBinder.get(fParamAppname)).getField().setOpaque(true);
        ((StringWidget) paramWidgetBinder.get(fParamAppname)).getField().setBackground(ResourceUtils.TEXTFIELD_BACKGROUND);

        // Set up icon
        if (paramIconsWidget != null) {
            fIconPanel = new MJPanel();
            fIconPanel.setBackground(ResourceUtils.APP_BACKGROUND);
            fIconPanel.setLayout(new BorderLayout());
            // Writes the icon param only when the picker reports a non-null icon, so clearing the
            // picker leaves the previously written file in place.
            paramIconsWidget.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (paramIconsWidget.getParamIcon ()!=null) {
                        configuration.setParamAsFile(PARAM_ICON,
                                                     paramIconsWidget.getParamIcon ());
                    }
                }
            });
            fParamIcons = configuration.getTarget().getParam(PARAM_ICONS);
            // Registers the caller's picker for the icons param instead of letting the binder
            // create a widget, so the binder and the listener above share one picker.
            paramWidgetBinder.register(fParamIcons, paramIconsWidget);
            fParamIconComponent = paramIconsWidget.getComponent();
            fIconPanel.add(fParamIconComponent, BorderLayout.CENTER);
        }

        // Set up version
        if (addVersion) {
            // Set up mlapp version / version
            fParamVersion = configuration.getTarget().getParam(PARAM_VERSION);
            // Same setup as the app name: a StringWidget capped at 60 characters with an opaque,
            // colored field.
            fParamVersionComponent = paramWidgetBinder.createAndRegister(fParamVersion);

            // Set character limit
            ((StringWidget) paramWidgetBinder.get(fParamVersion)).setCharacterLimit(MAX_VERSION_LENGTH);
            ((StringWidget) paramWidgetBinder.get(fParamVersion)).getField().setOpaque(true);
            ((StringWidget) paramWidgetBinder.get(fParamVersion)).getField().setBackground(ResourceUtils.TEXTFIELD_BACKGROUND);
        }
    }

    private MJPanel createPanel() {
        MJPanel panel = new MJPanel();
        // Columns: icon on the left, a 1dlu gap, the name filling the spare width, and the version
        // on the right.
        panel.setLayout(new FormLayout("left:d:none, 1dlu:none, fill:d:grow, right:d:none", "center:d:none"));
        CellConstraints cc = new CellConstraints();

        // add icon + appname opposed to just appname
        if (fIconPanel == null) {
            // With no icon, the name spans columns 1 to 3 and takes the icon's place.
            panel.add(fParamAppnameComponent, cc.xyw(1, 1, 3));
        } else {
            panel.add(fIconPanel, cc.xy(1, 1));
            panel.add(fParamAppnameComponent, cc.xy(3, 1));
        }

        if (fParamVersionComponent != null) {
            // The version column is filled only when initializeComponents created a version field.
            panel.add(fParamVersionComponent, cc.xy(4, 1));
        }

        return panel;
    }

    /**
     * Configures the panel, including the version field only if addVersion is set.
     */
    public void setConfiguration(Project project, ParamWidgetBinder paramWidgetBinder,
                                 IconPicker paramIconsWidget,
                                 boolean addVersion, Color backgroundColor) {

        // initializeComponents must run before createPanel, because createPanel lays out the
        // components it creates.
        final Configuration configuration = project.getConfiguration();
        initializeComponents(configuration, paramWidgetBinder, paramIconsWidget, addVersion);

        final MJPanel panel = createPanel();
        panel.setBackground(backgroundColor);
        fPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * Configures the panel including the version field.
     */
    public void setConfiguration(Project project, ParamWidgetBinder paramWidgetBinder,
                                 IconPicker paramIconsWidget, Color backgroundColor) {

        // The same flow as the five-argument overload, with addVersion fixed to true.
        final Configuration configuration = project.getConfiguration();
        initializeComponents(configuration, paramWidgetBinder, paramIconsWidget, true);
        final MJPanel panel = createPanel();
        panel.setBackground(backgroundColor);
        fPanel.add(panel, BorderLayout.CENTER);
    }

    public void close() {
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            @Override
            public void run() {
                // Removes the built row from the outer panel but leaves the panel itself in place.
                fPanel.removeAll();
                fPanel.invalidate();
            }
        });
    }

    public Component getComponent() {
        return fPanel;
    }

    public void dispose() {
        // Only hides the outer panel; its contents and widget bindings are left in place.
        fPanel.setVisible(false);
    }

    public Param getAppnameParam() {
        // Null until a setConfiguration overload has run.
        return fParamAppname;
    }
}
