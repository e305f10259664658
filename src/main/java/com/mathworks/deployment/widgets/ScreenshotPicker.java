package com.mathworks.deployment.widgets;

import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.settingsui.AbstractParamWidget;

import java.awt.Component;
import java.io.File;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits the screenshot param through an ImagePicker; every change of the picker's image reaches
 * the widget's listeners, so the binder writes the param.
 */
public class ScreenshotPicker extends AbstractParamWidget<File> {
    private final ImagePicker fPicker;

    public ScreenshotPicker(Param param, Project project, String startTabFile, String startTabText) {
        this(param, project, startTabFile, startTabText, null);
    }

    /**
     * The select link reads startTabText when one is given. The screenshot, when not null, is the
     * picture shown first. startTabFile is not used by this picker.
     */
    public ScreenshotPicker(Param param, Project project, String startTabFile, String startTabText, File screenshot) {
        // Falls back to the built-in select text when startTabText is null.
        fPicker = new ImagePicker(startTabText != null ? startTabText : BuiltInResources.getString("details.screenshot.select"),
                                  BuiltInResources.getString("details.screenshot.remove"), -1, true);
        // The link is named after the param key, e.g. "param.screenshot.select"; tests look the
        // link up by that name.
        fPicker.setLinkName(param.getKey() + ".select");
        fPicker.setData(screenshot);
        fPicker.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Relays each picker change so the binder writes the new file into the param.
                fireListeners();
            }
        });
    }

    public void setFixedAspectRatio(double ratio) {
        fPicker.setFixedAspectRatio(ratio);
    }

    @Override
    public File getData() {
        return fPicker.getData();
    }

    /**
     * A null file clears the picture.
     */
    @Override
    public void setData(File data) {
        if (data == null) {
            fPicker.removeImage();
        } else {
            fPicker.setData(data);
        }
    }

    @Override
    public Component getComponent() {
        return fPicker.getComponent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables the picker's own component; its children are not visited here.
        fPicker.getComponent().setEnabled(enabled);
    }
}
