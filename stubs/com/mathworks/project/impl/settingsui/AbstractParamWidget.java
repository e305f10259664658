// Stand-in for the host's com.mathworks.project.impl.settingsui.AbstractParamWidget: a param's editor that tells its change listeners.
package com.mathworks.project.impl.settingsui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractParamWidget<T> {
    private final List<ChangeListener> fListeners = new ArrayList<>();

    public abstract T getData();

    public abstract void setData(T data);

    public abstract Component getComponent();

    public abstract void setEnabled(boolean enabled);

    public void dispose() {
    }

    public void addChangeListener(ChangeListener listener) {
        fListeners.add(listener);
    }

    protected void fireListeners() {
        for (ChangeListener listener : new ArrayList<>(fListeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
