/*
 * Builds a non-resizable dialog that shows an application's preview image, name, version, author
 * and summary taken from a PackagingData, with a packaging status row and Cancel and Edit buttons
 * along the bottom. The constructor must run on the event dispatch thread and places every
 * component in one FormLayout grid, using static create helpers that each build one label or text
 * component with truncation, tooltips and fonts. Callers attach behaviour only through the add
 * listener methods, and they drive progress display through the PackageStatusPanel returned by
 * getPackageStatusPanel. Methods that change components after construction wrap their work for the
 * event dispatch thread.
 */
package com.mathworks.deployment.desktop;

import com.google.common.base.Preconditions;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.common.icons.ApplicationIcon;
import com.mathworks.deployment.model.PackagingData;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJCheckBox;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJTextArea;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.mwswing.WindowUtils;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.util.StringUtils;
import com.mathworks.util.PlatformInfo;
import com.mathworks.util.ResolutionUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * The dialog which provides a user with options to either edit, preview and
 * package an application.
 */
public class PackageAndPreviewDialog extends MJDialog
{
    /**
     * Grey for secondary text: the author line, the version label and the placeholder shown when
     * there is no summary.
     */
    private static final Color WEB_APPS_GREY = new Color(0x6F6F6F);

    /**
     * Character limits passed to truncateWithEllipsis: the app name shares the author limit of 40,
     * and the version gets half of it, 20.
     */
    private static final int AUTHOR_NAME_LIMIT = 40;
    private static final int APP_NAME_LIMIT = AUTHOR_NAME_LIMIT;
    private static final int VERSION_LIMIT = AUTHOR_NAME_LIMIT / 2;

    private final MJButton fEditButton;
    private final MJButton fCancelButton;
    private final MJCheckBox fCloseOnFinishedCheckbox;
    private final PackageStatusPanel fPackageStatusPanel;

    /**
     * @param packagingData A {@linkplain PackagingData} containing information
     * required to display to the user.
     */
    public PackageAndPreviewDialog(PackagingData packagingData)
    {
        // Uses no parent window and shows the Edit button.
        this(packagingData, null, true);
    }

    /**
     * Construct a Package and Preview dialog, associated with given
     * {@linkplain Window} parent.
     *
     * @param packagingData A {@linkplain PackagingData} containing information
     * required to display to the user.
     * @param parent The window the dialog belongs to, may be null.
     * @param allowEditWebApp Flag indicating whether to allow the user to
     * navigate to the edit section.
     */
    public PackageAndPreviewDialog(PackagingData packagingData,
                                   Window parent,
                                   boolean allowEditWebApp)
    {
        super(parent);
        // Checked before any Swing component is made, so building the dialog on another thread
        // throws IllegalStateException instead of touching Swing off the EDT.
        Preconditions.checkState(SwingUtilities.isEventDispatchThread(),
                                 "Not being created on the EDT.");
        Preconditions.checkNotNull(packagingData);
        // Columns are a 9dlu margin, the preview column, a gap, a growing text column, then two
        // button columns of at least 70dlu each, 7dlu apart. Rows 2, 4, 6 and 8 hold the app
        // panel, author, summary and the growing status row, and row 10 holds the buttons.
        setLayout(new FormLayout(
                "9dlu, p, 9dlu, p:g, f:[70dlu, p], 7dlu, f:[70dlu, p], 9dlu",
                "9dlu, p, 5dlu, p, 5dlu, p, 7dlu, p:g, 7dlu, p, 9dlu"));
        setBackground(ResourceUtils.APP_BACKGROUND);

        final CellConstraints cc = new CellConstraints();
        fEditButton = createDialogButton("package.preview.dialog.edit");
        fCancelButton = createDialogButton("package.preview.dialog.cancel");
        fCloseOnFinishedCheckbox = createCloseOnFinishedCheckbox();
        // The status panel keeps this dialog so that each of its state changes can re-pack the
        // window.
        fPackageStatusPanel = new PackageStatusPanel(this);

        ContainPreviewLabel previewImageComponent =
                new ContainPreviewLabel(
                        packagingData.getPreviewImage());
        // The preview spans rows 2 through 8, so it sits beside every text row and is centred in
        // that block.
        add(previewImageComponent, cc.xywh(2, 2, 1, 7, "c, c"));
        // Text rows span columns 4 to 7, the growing column plus both button columns, so long text
        // may reach the right margin.
        add(createAppPanel(packagingData), cc.xyw(4, 2, 4));
        add(createAuthorNameLabel(packagingData), cc.xyw(4, 4, 4));
        add(createSummaryComponent(packagingData), cc.xyw(4, 6, 4));
        add(fPackageStatusPanel, cc.xyw(4, 8, 4, "l, c"));
        if (allowEditWebApp)
        {
            // On macOS Cancel comes left of Edit; elsewhere Edit comes first and Cancel takes the
            // rightmost column.
            if (PlatformInfo.isMacintosh())
            {
                add(fCancelButton, cc.xy(5, 10));
                add(fEditButton, cc.xy(7, 10));
            }
            else
            {
                add(fEditButton, cc.xy(5, 10));
                add(fCancelButton, cc.xy(7, 10));
            }
        }
        else
        {
            // Without editing, only Cancel is shown, in the rightmost column; the Edit button
            // still exists but is never added, so it can't be clicked.
            add(fCancelButton, cc.xy(7, 10));
        }
        // The checkbox sits under the preview, in the image column of the button row.
        add(fCloseOnFinishedCheckbox, cc.xy(2, 10, "c, c"));

        setTitle(BuiltInResources.getString("package.preview.dialog.title"));
        setName("package.preview.dialog");
        setIconImage(ApplicationIcon.MATLAB_48x48.getIcon().getImage());
        WindowUtils.centerWindowOnParent(this);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack sizes the dialog to its components' preferred sizes first, so setLocationRelativeTo
        // positions it using its final size.
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Puts the name and version side by side; the version is bottom-aligned so its smaller text
     * rests on the lower edge of the larger bold name.
     */
    private static Component createAppPanel(PackagingData packagingData)
    {
        MJPanel panel = new MJPanel(new FormLayout("p, 3dlu, p", "p"));
        CellConstraints cc = new CellConstraints();
        panel.add(createAppNameLabel(packagingData), cc.xy(1, 1));
        panel.add(createVersionComponent(packagingData), cc.xy(3, 1, "c, b"));
        return panel;
    }

    /**
     * Utility method to get access to the panel which hosts methods for
     * changing the appearance of the packaging status.
     *
     * @return The {@linkplain PackageStatusPanel} shown in this dialog.
     */
    public PackageStatusPanel getPackageStatusPanel()
    {
        return fPackageStatusPanel;
    }

    private static MJCheckBox createCloseOnFinishedCheckbox()
    {
        MJCheckBox checkBox = new MJCheckBox(BuiltInResources.getString("package.preview.dialog.close.checkbox"));
        checkBox.setName("package.preview.dialog.close.checkbox");
        checkBox.setFocusPainted(false);
        return checkBox;
    }

    private static Component createAppNameLabel(PackagingData appData)
    {
        // A name longer than 40 characters is shortened with an ellipsis by truncateWithEllipsis,
        // while the tooltip always carries the full name.
        MJLabel appNameLabel = new MJLabel(
                StringUtils.truncateWithEllipsis(appData.getAppName(), APP_NAME_LIMIT));
        appNameLabel.setToolTipText(appData.getAppName());
        // Bold at 15 points, scaled by ResolutionUtils for the display resolution.
        appNameLabel.setFont(appNameLabel.getFont().deriveFont(Font.BOLD, ResolutionUtils.scaleSize(15)));
        appNameLabel.setName("package.preview.dialog.appname");
        return appNameLabel;
    }

    private static Component createAuthorNameLabel(PackagingData appData)
    {
        MJLabel authorName;
        // With an author, the name is cut to 40 characters and inserted into the
        // package.preview.author pattern, with the uncut name in the tooltip; without one, an
        // italic placeholder is shown.
        if (appData.hasAuthorName())
        {
            authorName = new MJLabel(
                    MessageFormat.format(
                            BuiltInResources.getString("package.preview.author"),
                            StringUtils.truncateWithEllipsis(appData.getAuthorName(), AUTHOR_NAME_LIMIT)));
            authorName.setToolTipText(MessageFormat.format(
                    BuiltInResources.getString("package.preview.author"), appData.getAuthorName()));
        }
        else
        {
            authorName = new MJLabel(BuiltInResources.getString("package.preview.dialog.author.empty"));
            authorName.setFont(authorName.getFont().deriveFont(Font.ITALIC));
        }
        authorName.setForeground(WEB_APPS_GREY);
        authorName.setName("package.preview.dialog.author");
        authorName.setTipWhenTruncatedEnabled(true);
        return authorName;
    }

    private static Component createSummaryComponent(PackagingData appData)
    {
        MJTextArea summary;
        // The summary is never truncated; WrappedTextArea shows it in full, and only the
        // placeholder gets italic grey styling.
        if (appData.hasSummary())
        {
            summary = new WrappedTextArea(appData.getSummary());
        }
        else
        {
            summary = new WrappedTextArea(BuiltInResources.getString("package.preview.dialog.summary.empty"));
            summary.setFont(summary.getFont().deriveFont(Font.ITALIC));
            summary.setForeground(WEB_APPS_GREY);
        }
        summary.setName("package.preview.dialog.summary");
        return summary;
    }

    private static Component createVersionComponent(PackagingData appData)
    {
        MJLabel versionLabel = new MJLabel(
                MessageFormat.format(
                        BuiltInResources.getString("package.preview.version"),
                        StringUtils.truncateWithEllipsis(appData.getVersion(), VERSION_LIMIT)));
        versionLabel.setToolTipText(MessageFormat.format(
                BuiltInResources.getString("package.preview.version"),
                appData.getVersion()));
        // The cast to float selects the size overload of deriveFont; an int argument would call
        // deriveFont(int style) and change the style instead of the size.
        versionLabel.setFont(versionLabel.getFont().deriveFont((float) ResolutionUtils.scaleSize(12)));
        versionLabel.setTipWhenTruncatedEnabled(true);
        versionLabel.setName("package.preview.dialog.version");
        versionLabel.setForeground(WEB_APPS_GREY);
        return versionLabel;
    }

    /**
     * The key serves both as the resource key for the button text and as the component name, so
     * each button's name matches its text key.
     */
    private static MJButton createDialogButton(String key)
    {
        MJButton button = new MJButton(BuiltInResources.getString(key));
        button.setName(key);
        button.setFocusPainted(false);
        return button;
    }

    /**
     * Allows a separate actor to register themselves to receive notification
     * when the user wishes to navigate to the Edit screen.
     */
    public void addEditListener(ActionListener listener)
    {
        // Listeners are added, not replaced, so every registered listener runs on each click.
        Preconditions.checkNotNull(listener);
        fEditButton.addActionListener(listener);
    }

    /**
     * Allows a separate actor to register themselves to receive notification
     * when the user wishes to cancel the packaging operation.
     */
    public void addCancelListener(ActionListener listener)
    {
        Preconditions.checkNotNull(listener);
        fCancelButton.addActionListener(listener);
    }

    public void addCloseOnFinishedListener(ActionListener listener)
    {
        Preconditions.checkNotNull(listener);
        fCloseOnFinishedCheckbox.addActionListener(listener);
    }

    public boolean isCloseOnFinishChecked()
    {
        // Reads the selection directly, without going through the event dispatch thread.
        return fCloseOnFinishedCheckbox.isSelected();
    }

    /**
     * Sets the state of the close-on-finished checkbox on the EDT.
     */
    public void setCloseOnFinishedCheckboxState(final boolean shouldCloseOnFinished)
    {
        // setSelected fires no action events, so listeners registered through
        // addCloseOnFinishedListener are not told of this change.
        MJUtilities.runOnEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                fCloseOnFinishedCheckbox.setSelected(shouldCloseOnFinished);
            }

        });
    }

    /**
     * Changes the text of the Cancel button to Close to indicate the end of
     * the process.
     */
    public void swapCancelButtonText()
    {
        MJUtilities.runOnEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Re-packs because the Close text may have a different width from Cancel.
                fCancelButton.setText(BuiltInResources.getString("package.preview.dialog.close"));
                pack();
            }
        });
    }
}
