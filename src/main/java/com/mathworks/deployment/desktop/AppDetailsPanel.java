/*
 * Swing panel that shows MATLAB app metadata in a top cell spanning all four layout columns, with
 * refresh and open-app-details links in the bottom row. The top cell's sub-panel is swapped among
 * factory-made metadata, default and error panels. The links are visible only while real metadata
 * is shown. Click behaviour comes from listeners a controller registers. Construction and every
 * panel swap assert that they run on the Swing event dispatch thread.
 */
package com.mathworks.deployment.desktop;

import com.google.common.base.Preconditions;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.deployment.model.MlappMetadata;
import com.mathworks.deployment.plugin.DeploymentMessageUtils;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.HyperlinkMJLabel;

import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class AppDetailsPanel extends MJPanel {

    private final MlappMetadataPanelFactory fFactory;
    private final HyperlinkMJLabel fOpenAppDetailsLink;
    private final CellConstraints fConstraints;

    private MJPanel fMetadataPanel;
    private final HyperlinkMJLabel fRefreshLink;

    /**
     * Creates a new panel that shows the metadata of the MATLAB app, with links to refresh it and to open the app
     * details. The links stay hidden until metadata is shown.
     *
     * @param factory
     *     The metadata panel factory that we use to create the side panel.
     */
    public AppDetailsPanel(@NotNull MlappMetadataPanelFactory factory) {
        Preconditions.checkState(SwingUtilities.isEventDispatchThread());
        // Columns: a filling, growing column, then the refresh link, a 7dlu gap and the open link,
        // so the links sit right-aligned. Rows: a growing metadata row above a preferred-size link
        // row.
        setLayout(new FormLayout("f:p:g, p, 7dlu, p", "f:p:g, p"));
        fConstraints = new CellConstraints();
        setOpaque(false);
        fFactory = factory;
        fMetadataPanel = factory.createDefaultPanel();
        fRefreshLink = new HyperlinkMJLabel(DeploymentMessageUtils.getString("app.details.refresh"));
        fOpenAppDetailsLink =
            new HyperlinkMJLabel(DeploymentMessageUtils.getString("app.details.open.app.details"));
        // The metadata panel spans columns 1 to 4 so it stretches over the link columns.
        add(fMetadataPanel, fConstraints.xyw(1, 1, 4));
        add(fRefreshLink, fConstraints.xy(2, 2, "c, c"));
        add(fOpenAppDetailsLink, fConstraints.xy(4, 2, "c, c"));
        fRefreshLink.setVisible(false);
        fRefreshLink.setName("app.details.refresh");
        fOpenAppDetailsLink.setVisible(false);
        fOpenAppDetailsLink.setName("app.details.open.app.details");
        setName("app.details.panel");
    }

    /**
     * Each call builds a new sub-panel from the factory rather than updating the old one.
     */
    public void updateMetadataPanel(@NotNull MlappMetadata metadata) {
        setMetadataPanel(fFactory.create(metadata));
        fRefreshLink.setVisible(true);
        fOpenAppDetailsLink.setVisible(true);
    }

    public void revertToDefault() {
        setMetadataPanel(fFactory.createDefaultPanel());
        fRefreshLink.setVisible(false);
        fOpenAppDetailsLink.setVisible(false);
    }

    /**
     * Removing the old sub-panel before adding keeps exactly one component in cell (1,1).
     * revalidate and repaint are needed because the swap happens after the panel may already be on
     * screen. Because the EDT check lives here, every public update method is restricted to that
     * thread.
     */
    private void setMetadataPanel(@NotNull MJPanel metadataPanel) {
        Preconditions.checkState(SwingUtilities.isEventDispatchThread());
        remove(fMetadataPanel);
        fMetadataPanel = metadataPanel;
        add(fMetadataPanel, fConstraints.xyw(1, 1, 4));
        revalidate();
        repaint();
    }

    public void onRefreshClick(@NotNull MouseListener listener) {
        fRefreshLink.addClickEvent(listener);
    }

    /**
     * The controller reads this to decide whether an open request is still in progress.
     */
    public boolean isOpenAppDetailsLinkEnabled() {
        return fOpenAppDetailsLink.isEnabled();
    }

    public void enableOpenAppDetailsLink(boolean enable) {
        fOpenAppDetailsLink.setEnabled(enable);
    }

    public void onAppDetailsClick(@NotNull MouseListener listener) {
        fOpenAppDetailsLink.addClickEvent(listener);
    }

    /**
     * Links are hidden on error because there is no valid metadata to refresh from or open.
     */
    public void showErrorPanel() {
        setMetadataPanel(fFactory.createErrorPanel());
        fRefreshLink.setVisible(false);
        fOpenAppDetailsLink.setVisible(false);
    }

}
