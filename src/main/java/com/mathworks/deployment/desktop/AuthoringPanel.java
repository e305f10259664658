/*
 * Project component that builds a form for an app's authoring details: author, email, company,
 * summary, an optional screenshot picker, a description and a MinimalAuthoringPanel. The
 * constructors only store preference keys and the screenshot side. All widgets are created in
 * setConfiguration, which must run before getComponent shows anything or setToolTipText is called.
 * Each Param comes from the configuration target and is bound through the ParamWidgetBinder, then
 * given a character limit and an opaque field background. A save link copies the current author,
 * company and email text into Prefs under the keys passed to the constructor.
 */
package com.mathworks.deployment.desktop;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.deployment.widgets.IconPicker;
import com.mathworks.deployment.widgets.ScreenshotPicker;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.api.ProjectComponent;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.HyperlinkMJLabel;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.ProjectManager;
import com.mathworks.project.impl.model.XslInput;
import com.mathworks.project.impl.plaf.LookAndFeel;
import com.mathworks.project.impl.settingsui.ParamWidgetBinder;
import com.mathworks.project.impl.settingsui.StringWidget;
import com.mathworks.project.impl.settingsui.WatermarkedStringWidget;
import com.mathworks.services.Prefs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class AuthoringPanel implements ProjectComponent
{
    /**
     * The outer container stays empty until setConfiguration adds the details panel to its center.
     */
    private MJPanel fPanel= new MJPanel(new BorderLayout());
    private MinimalAuthoringPanel fMinimalAuthoringPanel;
    private MJPanel fFormatIconPanel;

    public static final String PARAM_AUTHOR = "param.authnamewatermark";
    public static final String PARAM_EMAIL = "param.email";
    public static final String PARAM_COMPANY = "param.company";
    public static final String PARAM_SUMMARY = "param.summary";
    public static final String PARAM_SCREENSHOT = "param.screenshot";
    public static final String PARAM_DESCRIPTION = "param.description";
    /**
     * These hold preference key names, not values; the save-contact link writes under them.
     */
    private String fPrefVarDefaultAuthor;
    private String fPrefVarDefaultEmail;
    private String fPrefVarDefaultCompany;

    /**
     * Per-field character limits, applied through each widget's setCharacterLimit.
     */
    private static final int DESCRIPTION_MAX_CHARS = 5000;
    private static final int MAX_CHARS = 140;
    private static final int MAX_AUTHOR_NAME_LENGTH = 42;
    private static final int MAX_EMAIL_ADDRESS_LENGTH = 254;
    private static final int MAX_COMPANY_NAME_LENGTH = 42;

    private Param fParamAuthor;
    private Param fParamDescription;
    private Param fParamEmail;
    private Param fParamCompany;
    private Param fParamSummary;
    private Param fParamScreenshot;
    private Component fParamAuthorComponent;
    private Component fParamDescriptionComponent;
    private Component fParamEmailComponent;
    private Component fParamCompanyComponent;
    private Component fParamSummaryComponent;
    private Component fParamScreenshotComponent;
    private HyperlinkMJLabel fSaveContactInfo;
    private boolean fScreenshotOnLeft;

    static
    {
        // The static block runs once, when the class is initialized, before any instance builds
        // widgets.
        LookAndFeel.install(); // In case we use a WatermarkedStringWidget
    }

    public AuthoringPanel(String prefVarDefaultAuthor, String prefVarDefaultEmail, String prefVarDefaultCompany)
    { this(prefVarDefaultAuthor, prefVarDefaultEmail, prefVarDefaultCompany, false); }

    public AuthoringPanel(String prefVarDefaultAuthor, String prefVarDefaultEmail, String prefVarDefaultCompany,
                          boolean leftJustifyScreenshot)
    {
        fPrefVarDefaultAuthor = prefVarDefaultAuthor;
        fPrefVarDefaultEmail = prefVarDefaultEmail;
        fPrefVarDefaultCompany = prefVarDefaultCompany;
        fScreenshotOnLeft = leftJustifyScreenshot;
    }

    /**
     * fSaveContactInfo is assigned only in initializeComponents, so calling this before
     * setConfiguration throws NullPointerException.
     */
    public void setToolTipText(String text)
    { fSaveContactInfo.setToolTipText(text); }

    private void initializeComponents(final Configuration config, final ParamWidgetBinder binder, IconPicker preview,
                                      String startTabFile, String startTabText, File screenshot, boolean markup)
    {
        fMinimalAuthoringPanel = new MinimalAuthoringPanel();

        fParamAuthor = config.getTarget().getParam(PARAM_AUTHOR);
        // The casts assume the binder created a StringWidget for author and email, and a
        // WatermarkedStringWidget for company, summary and description; any other widget type
        // throws ClassCastException.
        fParamAuthorComponent = binder.createAndRegister(fParamAuthor);
        ((StringWidget)binder.get(fParamAuthor)).setCharacterLimit(MAX_AUTHOR_NAME_LENGTH);
        ((StringWidget)binder.get(fParamAuthor)).getField().setOpaque(true);
        ((StringWidget)binder.get(fParamAuthor)).getField().setBackground(ResourceUtils.TEXTFIELD_BACKGROUND);

        fParamEmail = config.getTarget().getParam(PARAM_EMAIL);
        fParamEmailComponent = binder.createAndRegister(fParamEmail);
        ((StringWidget)binder.get(fParamEmail)).setCharacterLimit(MAX_EMAIL_ADDRESS_LENGTH);
        ((StringWidget)binder.get(fParamEmail)).getField().setOpaque(true);
        ((StringWidget)binder.get(fParamEmail)).getField().setBackground(ResourceUtils.TEXTFIELD_BACKGROUND);

        fParamCompany = config.getTarget().getParam(PARAM_COMPANY);
        fParamCompanyComponent = binder.createAndRegister(fParamCompany);
        ((WatermarkedStringWidget)binder.get(fParamCompany)).setCharacterLimit(MAX_COMPANY_NAME_LENGTH);
        ((WatermarkedStringWidget)binder.get(fParamCompany)).getField().setOpaque(true);
        ((WatermarkedStringWidget)binder.get(fParamCompany)).getField().setBackground(ResourceUtils.TEXTFIELD_BACKGROUND);

        // The handler reads the widgets when clicked, not when created, so the saved values are
        // whatever the fields hold at that moment. The confirmation dialog is parented to fPanel.
        fSaveContactInfo = new HyperlinkMJLabel(BuiltInResources.getString("details.savecontact"),
            new MouseAdapter() {
              @Override public void mouseClicked(MouseEvent e)
              {
                  Prefs.setStringPref(fPrefVarDefaultAuthor, ((StringWidget)binder.get(fParamAuthor)).getData());
                  Prefs.setStringPref(fPrefVarDefaultCompany, ((StringWidget)binder.get(fParamCompany)).getData());
                  Prefs.setStringPref(fPrefVarDefaultEmail, ((StringWidget)binder.get(fParamEmail)).getData());
                  JOptionPane.showMessageDialog(getComponent(), BuiltInResources.getString("details.contactinfosaved"));
              }});

        fParamSummary = config.getTarget().getParam(PARAM_SUMMARY);
        fParamSummaryComponent = binder.createAndRegister(fParamSummary);
        ((WatermarkedStringWidget)binder.get(fParamSummary)).setCharacterLimit(MAX_CHARS);
        ((WatermarkedStringWidget)binder.get(fParamSummary)).getField().setOpaque(true);
        ((WatermarkedStringWidget)binder.get(fParamSummary)).getField().setBackground(ResourceUtils.TEXTFIELD_BACKGROUND);

        fParamScreenshot = config.getTarget().getParam(PARAM_SCREENSHOT);
        // The screenshot picker is built only when the param has no visible attribute or that
        // attribute evaluates to true for this configuration. Otherwise fParamScreenshotComponent
        // is left unassigned, and createPanel widens the text fields to fill the freed column.
        if (fParamScreenshot.getVisibleAttribute() == null ||
            fParamScreenshot.getVisibleAttribute().evaluateBoolean(new XslInput(config, ProjectManager.configurationToXslInput(config.getProject())))) {
            final ScreenshotPicker scrPicker;
            // A supplied screenshot file is passed to the picker, and the picker is fixed to a 1.0
            // aspect ratio, so crops stay square.
            if (screenshot != null) {
                scrPicker = new ScreenshotPicker(fParamScreenshot, config.getProject(), startTabFile, startTabText, screenshot);
                scrPicker.setFixedAspectRatio(1.0);
            } else {
                scrPicker = new ScreenshotPicker(fParamScreenshot, config.getProject(), startTabFile, startTabText);
            }
            binder.register(fParamScreenshot, scrPicker, true);
            fParamScreenshotComponent = scrPicker.getComponent();
        }

        fParamDescription = config.getTarget().getParam(PARAM_DESCRIPTION);
        fParamDescriptionComponent = binder.createAndRegister(fParamDescription);
        ((WatermarkedStringWidget)binder.get(fParamDescription)).setCharacterLimit(DESCRIPTION_MAX_CHARS);
        ((WatermarkedStringWidget)binder.get(fParamDescription)).getField().setOpaque(true);
        ((WatermarkedStringWidget)binder.get(fParamDescription)).getField().setBackground(ResourceUtils.TEXTFIELD_BACKGROUND);
        WatermarkedStringWidget descriptionWidget = (WatermarkedStringWidget) binder.get(fParamDescription);
        // Only in markup mode does a formatting panel get built over the description widget;
        // otherwise fFormatIconPanel is null and createPanel leaves row 13 empty.
        if (markup) fFormatIconPanel = new MarkupableStringPanel(descriptionWidget);
    }

    public Component getComponent()
    {
        return fPanel;
    }

    public void dispose()
    {
        // It only hides the panel; the child widgets stay attached until close removes them.
        fPanel.setVisible(false);
    }

    private MJPanel createPanel()
    {
        final MJPanel result = new MJPanel();
        // Three columns are used: content, a 5dlu gap, content. The screenshot column takes
        // default width, and the field column grows. For example, with fScreenshotOnLeft false,
        // the fields sit in column 1 and the screenshot in column 3.
        final String widthSpec = fScreenshotOnLeft ? "fill:d:none, 5dlu:none, fill:d:grow" :
                                                     "fill:d:grow, 5dlu:none, fill:d:none";
        // Odd rows 1 to 15 hold content and even rows are 3dlu gaps, giving 15 rows. Rows 1 to 11
        // are the field stack beside the screenshot, and 13 and 15 are the full-width formatting
        // and description rows.
        result.setLayout(new FormLayout(widthSpec,
            "top:d:none, 3dlu:none, top:d:none, 3dlu:none, top:d:none, 3dlu:none, top:d:none,3dlu:none, top:d:none, 3dlu:none, top:p:none, 3dlu:none, center:d:none, 3dlu:none, top:p:none "));

        final CellConstraints cc = new CellConstraints();
        int widthMultiplier = 1;
        // Worked cases: with no screenshot, widthMultiplier is 3 and sourceCell is 1, so fields
        // span columns 1 to 3. With a left screenshot, it occupies column 1 over rows 1 to 11 and
        // the fields go in column 3 with width 1. With a right screenshot, the columns are
        // swapped.
        if (fParamScreenshotComponent == null) widthMultiplier = 3;
        else result.add(fParamScreenshotComponent, cc.xywh(fScreenshotOnLeft ? 1 : 3, 1, 1, 11));
        final int sourceCell = fScreenshotOnLeft && fParamScreenshotComponent != null ? 3 : 1;

        result.add(fMinimalAuthoringPanel.getComponent(), cc.xyw(sourceCell, 1, widthMultiplier));
        result.add(fParamAuthorComponent, cc.xyw(sourceCell, 3, widthMultiplier));
        result.add(fParamEmailComponent, cc.xyw(sourceCell, 5, widthMultiplier));
        result.add(fParamCompanyComponent, cc.xyw(sourceCell, 7, widthMultiplier));
        // "r c" right-aligns the save link horizontally and centers it vertically within its cell.
        result.add(fSaveContactInfo, cc.xyw(sourceCell, 9, widthMultiplier, "r c"));
        result.add(fParamSummaryComponent, cc.xyw(sourceCell, 11, widthMultiplier));
        if (fFormatIconPanel != null) result.add(fFormatIconPanel, cc.xyw(1, 13, 3));
        // The description always spans all three columns, below the screenshot area.
        result.add(fParamDescriptionComponent, cc.xyw(1, 15, 3));
        return result;
    }

    public void setConfiguration(final Project project, final ParamWidgetBinder binder, IconPicker preview,
                                 String startTabFile, String startTabText, File icon, boolean markup,
                                 final Color backgroundColor)
    {
        final Configuration config = project.getConfiguration();
        // initializeComponents must run first because it creates fMinimalAuthoringPanel and every
        // component that the next two steps use.
        initializeComponents(config, binder, preview, startTabFile, startTabText, icon, markup);
        fMinimalAuthoringPanel.setConfiguration(project, binder, preview, backgroundColor);

        MJPanel detailsPanel = createPanel();
        detailsPanel.setBackground(backgroundColor);

        // The details panel goes into the outer panel's center; getComponent returns that outer
        // panel.
        fPanel.add(detailsPanel, BorderLayout.CENTER);
    }
    
    public void close()
    {
        // removeAll and invalidate are handed to the event dispatch thread through MJUtilities,
        // because they change a Swing hierarchy.
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run()
            {
                fPanel.removeAll();
                fPanel.invalidate();
            }
        });
    }

    public MinimalAuthoringPanel getMinimalAuthoringPanel()
    { return fMinimalAuthoringPanel; }

    /**
     * This and the other getters return null until setConfiguration has run; getAppName would
     * throw NullPointerException before then.
     */
    public Param getAppName()
    { return fMinimalAuthoringPanel.getAppnameParam(); }

    public Param getAuthorName()
    { return fParamAuthor; }

    public Param getCompanyName()
    { return fParamCompany; }
}
