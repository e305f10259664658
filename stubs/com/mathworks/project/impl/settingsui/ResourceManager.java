// Stand-in for the host's com.mathworks.project.impl.settingsui.ResourceManager: the resource folder beside the project file.
package com.mathworks.project.impl.settingsui;

import com.mathworks.project.impl.model.Configuration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceManager {
    private final Configuration fConfiguration;
    private final List<ChangeListener> fListeners = new ArrayList<>();
    private File fResourceDirectory;

    public ResourceManager(Configuration configuration) {
        fConfiguration = configuration;
        fResourceDirectory = locate();
    }

    private File locate() {
        File file = fConfiguration.getFile().getAbsoluteFile();
        return new File(file.getParentFile(), file.getName().replaceFirst("\\.prj$", "") + File.separator + "resources");
    }

    public File getResourceDirectory() {
        return fResourceDirectory;
    }

    /** Follows the project file to its new place and tells the listeners. */
    public void refreshResourceDirectory() {
        fResourceDirectory = locate();
        for (ChangeListener listener : fListeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public void addListener(ChangeListener listener) {
        fListeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        fListeners.remove(listener);
    }
}
