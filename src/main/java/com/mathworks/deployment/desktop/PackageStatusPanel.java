/*
 * Shows the progress and outcome of a packaging run in one row made of a busy indicator, a link to
 * the built output, a link to the log and a plain status label. Each show method sets which of
 * these four are visible and what text they carry, then re-packs the owning dialog so its size
 * follows the new content. All of them wrap their work for the event dispatch thread, so a
 * packaging thread can call them. The panel starts in the running state with an empty status, and
 * callers attach click handlers for the two links separately.
 */
package com.mathworks.deployment.desktop;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.HyperlinkMJLabel;
import com.mathworks.util.ResolutionUtils;
import com.mathworks.widgets.BusyAffordance;

import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class PackageStatusPanel extends MJPanel
{
    /**
     * Two scaled pixels on the left and right keep adjacent links from touching.
     */
    private static final Border SPACING_BORDER = BorderFactory.createEmptyBorder(
            0,
            ResolutionUtils.scaleSize(2),
            0,
            ResolutionUtils.scaleSize(2));

    private final BusyAffordance fBusyAffordance;
    /**
     * Must not be null, because every show method calls pack on it.
     */
    private final MJDialog fParent;
    private final MJLabel fStatusLabel;
    private final HyperlinkMJLabel fArtifactHyperLink;
    private final HyperlinkMJLabel fLogHyperLink;

    public PackageStatusPanel(MJDialog parent)
    {
        fParent = parent;
        fBusyAffordance = new BusyAffordance();
        // Four preferred-size columns, in order: busy indicator, output link, log link, status
        // label.
        setLayout(new FormLayout("p, p, p, p", "p"));
        setOpaque(false);

        fArtifactHyperLink = new HyperlinkMJLabel(BuiltInResources.getString("details.build.hyperlink"));
        fArtifactHyperLink.addUnderline();
        fArtifactHyperLink.setBorder(SPACING_BORDER);
        fArtifactHyperLink.setName("package.status.panel.artifact.hyperlink");

        fLogHyperLink = new HyperlinkMJLabel(BuiltInResources.getString("details.warning.hyperlink"));
        fLogHyperLink.addUnderline();
        fLogHyperLink.setName("package.status.panel.log.hyperlink");
        fLogHyperLink.setBorder(SPACING_BORDER);

        fStatusLabel = new MJLabel();

        CellConstraints cc = new CellConstraints();
        add(fBusyAffordance.getComponent(), cc.xy(1, 1));
        add(fArtifactHyperLink, cc.xy(2, 1));
        add(fLogHyperLink, cc.xy(3, 1));
        add(fStatusLabel, cc.xy(4, 1));
        // Starts in the running state: blank status, busy indicator running, both links hidden.
        showRunningStatus("");
    }

    public void addOpenLogHandler(MouseListener listener)
    {
        fLogHyperLink.addClickEvent(listener);
    }

    public void addOpenPackageLocationHandler(MouseListener listener)
    {
        fArtifactHyperLink.addClickEvent(listener);
    }

    /**
     * Running state: the status text and busy indicator are shown, and both links are hidden until
     * a finish method runs.
     */
    public void showRunningStatus(final String status)
    {
        MJUtilities.runOnEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                fStatusLabel.setText(status);
                fStatusLabel.setVisible(true);
                fArtifactHyperLink.setVisible(false);
                fLogHyperLink.setVisible(false);
                fBusyAffordance.getComponent().setVisible(true);
                fBusyAffordance.start();
                fParent.pack();
            }
        });
    }

    /**
     * Error state: the log link is relabelled and given error styling and is the only thing left
     * visible; there is no output link.
     */
    public void showFinishedWithError()
    {
        MJUtilities.runOnEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                fLogHyperLink.setText(BuiltInResources.getString("details.error.hyperlink"));
                fLogHyperLink.formatAsError();

                // The indicator is hidden and stopped together in every finish state.
                fBusyAffordance.getComponent().setVisible(false);
                fBusyAffordance.stop();
                fArtifactHyperLink.setVisible(false);
                fLogHyperLink.setVisible(true);
                fStatusLabel.setVisible(false);
                fParent.pack();
            }
        });
    }

    /**
     * Warning state: the output link gets the partial-output text and is shown beside the warning
     * log link, and the status label is hidden.
     */
    public void showFinishedWithWarning()
    {
        MJUtilities.runOnEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                fLogHyperLink.setText(BuiltInResources.getString("details.warning.hyperlink"));
                fArtifactHyperLink.setText(BuiltInResources.getString("details.build.hyperlink.partial"));
                fBusyAffordance.getComponent().setVisible(false);
                fBusyAffordance.stop();
                fArtifactHyperLink.setVisible(true);
                fLogHyperLink.setVisible(true);
                fStatusLabel.setVisible(false);
                fParent.pack();
            }
        });
    }

    /**
     * Success state: only the output link is shown, with its normal text restored in case a
     * warning run changed it; the completion text is set on the status label, but the label stays
     * hidden.
     */
    public void showFinishedSuccessfully()
    {
        MJUtilities.runOnEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                fStatusLabel.setText(BuiltInResources.getString("details.build.complete"));
                fArtifactHyperLink.setText(BuiltInResources.getString("details.build.hyperlink"));
                fBusyAffordance.getComponent().setVisible(false);
                fBusyAffordance.stop();
                fArtifactHyperLink.setVisible(true);
                fLogHyperLink.setVisible(false);
                fStatusLabel.setVisible(false);
                fParent.pack();
            }
        });
    }

    /**
     * Success with no output: both links are hidden, and the status label alone shows the
     * completion text.
     */
    public void showFinishedSuccessfullyNoOutput()
    {
        MJUtilities.runOnEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                fStatusLabel.setText(BuiltInResources.getString("details.build.complete"));
                fBusyAffordance.getComponent().setVisible(false);
                fBusyAffordance.stop();
                fArtifactHyperLink.setVisible(false);
                fLogHyperLink.setVisible(false);
                fStatusLabel.setVisible(true);
                fParent.pack();
            }
        });
    }

    /**
     * Warning with no output: the warning log link and the completion text are shown, with no
     * output link.
     */
    public void showFinishedWithWarningNoOutput()
    {
        MJUtilities.runOnEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                fLogHyperLink.setText(BuiltInResources.getString("details.warning.hyperlink"));
                fStatusLabel.setText(BuiltInResources.getString("details.build.complete"));
                fBusyAffordance.getComponent().setVisible(false);
                fBusyAffordance.stop();
                fArtifactHyperLink.setVisible(false);
                fLogHyperLink.setVisible(true);
                fStatusLabel.setVisible(true);
                fParent.pack();
            }
        });
    }
}
