/*
 * Abstract parameter widget whose value is a list of icon files, shown as a button that opens an
 * undecorated popup frame near itself. The frame is built on the first click, and Escape hides it.
 * Subclasses lay out the frame, prepare it on each opening and compute the file list from the
 * project's resource directory. A listener on the resource manager recomputes that list on every
 * change and passes it to setData, which fires the widget's listeners. dispose removes the button
 * and resource listeners added by the constructor.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.deployment.util.GraphicUtils;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.plaf.LookAndFeel;
import com.mathworks.project.impl.settingsui.AbstractParamWidget;
import com.mathworks.project.impl.settingsui.DetailedToolTip;
import com.mathworks.project.impl.settingsui.ResourceManager;
import com.mathworks.util.ResolutionUtils;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class IconPicker extends AbstractParamWidget<List<File>> {
    /**
     * Reports the UI class ID "Project.PickerButtonUI" instead of the standard button's.
     */
    private PickerIconButton fComponent = new PickerIconButton();
    private MJFrame fFrame;
    private ActionListener fActionListener;
    private ResourceManager fResourceManager;
    private ChangeListener fResourceListener;
    private List<File> fSelectedFiles;
    /**
     * Name suffixes for each icon size; getFileWithExtension matches file names against them.
     */
    public final static String EXTENSION_48 = "_48.png";
    public final static String EXTENSION_32 = "_32.png";
    public final static String EXTENSION_24 = "_24.png";
    public final static String EXTENSION_16 = "_16.png";
    public final static String FILE_PREFIX = "icon";


    private class PickerIconButton extends MJButton {
        public String getUIClassID() {
            return "Project.PickerButtonUI";
        }
    }

    public IconPicker(final Param param, final Project project) {
        // Falls back to "picker.button" when no parameter is given. project must still be
        // non-null, since it is used unconditionally below.
        fComponent.setName((param == null ? "picker" : param.getKey()) + ".button");
        fComponent.setToolTipText(BuiltInResources.getString("details.icon"));
        fActionListener = new ActionListener() {@Override public void actionPerformed(final ActionEvent actionEvent) {
            if (fFrame == null) {
                createFrame();
            }
            try {
                // Places the popup 35 and 30 scaled pixels up and left of the button.
                // getLocationOnScreen throws IllegalComponentStateException when the button is not
                // showing, and the catch then uses its parent-relative location.
                fFrame.setLocation(fComponent.getLocationOnScreen().x - ResolutionUtils.scaleSize(35),
                        fComponent.getLocationOnScreen().y - ResolutionUtils.scaleSize(30));
            } catch (final IllegalComponentStateException icse) {
                fFrame.setLocation(fComponent.getLocation().x, fComponent.getLocation().y);
            }
            // Lets the subclass prepare the frame's contents before it becomes visible.
            openAction();
            fFrame.show();
        } };
        fComponent.addActionListener(fActionListener);

        DetailedToolTip.install(fComponent, project.getConfiguration(), param);

        fResourceManager = project.getConfiguration().getResourceManager();
        // Checked only when assertions are enabled; a null manager would otherwise fail when the
        // listener is added.
        assert (fResourceManager != null);
        fResourceListener = new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent changeEvent) {
                updateFileNames();
            }
        };
        fResourceManager.addListener(fResourceListener);
        // The initial list is stored directly, so no listeners fire during construction, unlike
        // later updates through setData.
        fSelectedFiles = updateFileNames(fResourceManager.getResourceDirectory());
    }

    static {
        // Runs once when the class is initialised, before any instance or its button is created.
        LookAndFeel.install();
    }

    protected void createFrame() {
        fFrame = new MJFrame();
        fFrame.setName("icon.picker.frame");
        fFrame.setUndecorated(true);
        if (GraphicUtils.isTranslucencyAvailable()) {
            GraphicUtils.setTranslucent(fFrame);
        }
        final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work from any focused component inside the popup.
        fFrame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        fFrame.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
            public void	actionPerformed(ActionEvent e) {
                closeFrameWithoutSave();
            }
        });
        // The subclass fills the frame last, after it is undecorated and made translucent where
        // supported.
        setPanelLayout(fFrame);
    }

    protected abstract void setPanelLayout(final MJFrame frame);

    protected abstract void openAction();

    public abstract File getParamIcon();

    /**
     * Returns the icon files found in resourceDir; the no-argument overload stores the result as
     * the widget's data.
     */
    protected abstract List<File> updateFileNames(final File resourceDir);

    public void dispose() {
        fComponent.removeActionListener(fActionListener);
        fResourceManager.removeListener(fResourceListener);
        DetailedToolTip.uninstall(fComponent);
    }

    public Component getComponent() {
        return fComponent;
    }

    /**
     * Does nothing, so the button stays enabled whatever is passed.
     */
    public void setEnabled(final boolean enable) {
    }

    public void closeFrameWithoutSave() {
        // Only hides the frame, which is kept and reused on the next click; createFrame must
        // already have run.
        fFrame.hide();
    }

    protected void repaintIcon(final ImageIcon icon) {
        fComponent.setIcon(icon);
        fComponent.repaint();
        // After the button shows a new icon, the file list is recomputed and listeners are
        // notified.
        updateFileNames();
    }

    public void repaintIcon(final BufferedImage image) {
        repaintIcon(new ImageIcon(image));
    }

    public MJFrame getPopupFrame() {
        return fFrame;
    }

    private void updateFileNames() {
        // Routes the recomputed list through setData so listeners fire.
        setData(updateFileNames(fResourceManager.getResourceDirectory()));
    }

    public ResourceManager getResourceManager() {
        return fResourceManager;
    }

    public File getFileWithExtension(final String extension) {
        // Returns the first file whose name ends with the suffix, e.g. a name ending in "_32.png"
        // for EXTENSION_32. It returns null when the list is null, empty or has no match.
        if (fSelectedFiles != null && !fSelectedFiles.isEmpty()) {
            for (final File f : fSelectedFiles) {
                if (f.getName().endsWith(extension)) {
                    return f;
                }
            }
        }
        return null;
    }

    public ImageIcon getIcon(final String resourceName) throws IOException {
        // Loads by name from the resources folder used by IconUtils.
        return new ImageIcon(IconUtils.getIconFromResources(resourceName));
    }

    @Override public void setData(final List<File> data) {
        this.fSelectedFiles = data;
        fireListeners();
    }

    @Override public List<File> getData() {
        // Checked on each call: while the resource directory is missing, callers get a new empty
        // list, but fSelectedFiles is kept.
        if (fResourceManager.getResourceDirectory().exists()) {
            return fSelectedFiles;
        }
        return new ArrayList<>();
    }
}
