// Stand-in for the host's com.mathworks.project.impl.desktop.AbstractProjectClient: a titled panel that holds a project.
package com.mathworks.project.impl.desktop;

import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.model.MessageHandler;
import com.mathworks.project.impl.model.Project;
import com.mathworks.widgets.desk.DTLocation;

import javax.swing.JOptionPane;
import java.awt.Component;

public abstract class AbstractProjectClient extends MJPanel implements ProjectClient {
    private final String fTitle;
    private String fShownTitle;
    private Project fProject;

    protected AbstractProjectClient(String desktopID, String title, boolean loading) {
        setName(desktopID);
        fTitle = title;
        fShownTitle = title;
    }

    public String getTitle() {
        return fShownTitle;
    }

    public void setTitle(String title) {
        fShownTitle = title;
    }

    /** Shows the client's own title again. */
    public void updateTitle() {
        fShownTitle = fTitle;
    }

    public Project getProject() {
        return fProject;
    }

    /** Called by ProjectGUI when it has opened a project for this client. */
    public void setProject(Project project) {
        fProject = project;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    /** Real option dialogs over this client. */
    public MessageHandler getMessageHandler() {
        return new MessageHandler() {
            @Override
            public int showMessage(int type, String title, String message, int buttons) {
                return JOptionPane.showConfirmDialog(AbstractProjectClient.this, message, title, buttons, type);
            }

            @Override
            public int showMessage(int type, String title, String message, Object[] options, Object initialValue) {
                return JOptionPane.showOptionDialog(AbstractProjectClient.this, message, title,
                        JOptionPane.DEFAULT_OPTION, type, null, options, initialValue);
            }
        };
    }

    public void setLoading(boolean loading) {
    }

    protected abstract void switchToNoProjectMode();

    public abstract DTLocation getDefaultLocation();

    public abstract void loadingFailed();

    public abstract boolean canClose();
}
