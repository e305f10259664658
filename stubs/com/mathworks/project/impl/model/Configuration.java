// Stand-in for the host's com.mathworks.project.impl.model.Configuration: a named param store with filesets and change listeners.
package com.mathworks.project.impl.model;

import com.mathworks.project.api.WritableConfiguration;
import com.mathworks.project.impl.settingsui.ResourceManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Configuration implements WritableConfiguration {
    private final Project fProject;
    private final Target fTarget;
    private String fName;
    private final Map<String, Object> fParams = new HashMap<>();
    private final Map<String, FileSetInstance> fFileSets = new LinkedHashMap<>();
    private final PropertyChangeSupport fListeners = new PropertyChangeSupport(this);
    private final ResourceManager fResourceManager;

    Configuration(Project project, Target target) {
        fProject = project;
        fTarget = target;
        fName = project.getFile().getName().replaceFirst("\\.prj$", "");
        for (FileSetDefinition definition : target.getFileSets()) {
            final FileSetInstance instance = new FileSetInstance(definition);
            // Fileset changes reach the configuration's listeners under the fileset key.
            instance.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    fListeners.firePropertyChange(new PropertyChangeEvent(instance, instance.getDefinition().getKey(),
                            e.getOldValue(), e.getNewValue()));
                }
            });
            fFileSets.put(definition.getKey(), instance);
        }
        fResourceManager = new ResourceManager(this);
    }

    public String getName() {
        return fName;
    }

    /** A rename is the configuration's own change: its event comes from the configuration itself. */
    public void setName(String name) {
        String old = fName;
        fName = name;
        fListeners.firePropertyChange("name", old, name);
    }

    public Project getProject() {
        return fProject;
    }

    @Override
    public File getFile() {
        return fProject.getFile();
    }

    public Target getTarget() {
        return fTarget;
    }

    public String getTargetKey() {
        return fTarget.getKey();
    }

    /** Keys of the params that hold a value. */
    public Set<String> getParamKeys() {
        return fParams.keySet();
    }

    public boolean isParamExplicitlySet(String key) {
        return fParams.containsKey(key);
    }

    public Object getParam(String key) {
        return fParams.get(key);
    }

    /** A user's edit: the event's source is the project, not the configuration. */
    public void setParam(String key, Object value) {
        Object old = fParams.put(key, value);
        fListeners.firePropertyChange(new PropertyChangeEvent(fProject, key, old, value));
    }

    @Override
    public String getParamAsString(String key) {
        Object value = fParams.get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public void setParamAsString(String key, String value) {
        setParam(key, value);
    }

    public File getParamAsFile(String key) {
        Object value = fParams.get(key);
        return value == null ? null : new File(value.toString()).getAbsoluteFile();
    }

    public void setParamAsFile(String key, File value) {
        setParam(key, value == null ? null : value.getAbsoluteFile());
    }

    public List<String> getParamAsStringList(String key) {
        List<String> list = new ArrayList<>();
        if (fParams.get(key) instanceof List) {
            for (Object item : (List<?>) fParams.get(key)) {
                list.add(item.toString());
            }
        }
        return list;
    }

    @Override
    public FileSetInstance getFileSet(String key) {
        FileSetInstance instance = fFileSets.get(key);
        if (instance == null) {
            throw new IllegalArgumentException("No fileset " + key);
        }
        return instance;
    }

    @Override
    public Set<String> getFileSetKeys() {
        return fFileSets.keySet();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        fListeners.addPropertyChangeListener(listener);
    }

    public ResourceManager getResourceManager() {
        return fResourceManager;
    }
}
