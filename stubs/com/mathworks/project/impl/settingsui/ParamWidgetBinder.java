// Stand-in for the host's com.mathworks.project.impl.settingsui.ParamWidgetBinder: keeps widgets and the configuration's params in step.
package com.mathworks.project.impl.settingsui;

import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Param;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ParamWidgetBinder {
    private final Configuration fConfiguration;
    private final Map<String, AbstractParamWidget> fWidgets = new HashMap<>();
    private boolean fCopying;

    public ParamWidgetBinder(Configuration configuration) {
        fConfiguration = configuration;
        fConfiguration.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                AbstractParamWidget widget = fWidgets.get(e.getPropertyName());
                if (widget != null) {
                    toWidget(e.getPropertyName(), widget);
                }
            }
        });
    }

    /** A string param gets a text field; one with a description shows it as its watermark. */
    public Component createAndRegister(Param param) {
        StringWidget widget = param.getDescription() == null
                ? new StringWidget(param.getKey())
                : new WatermarkedStringWidget(param.getDescription(), param.getKey());
        register(param, widget);
        return widget.getComponent();
    }

    public void register(Param param, AbstractParamWidget widget) {
        register(param, widget, true);
    }

    /** With showValue, the widget starts with the param's value. */
    public void register(final Param param, final AbstractParamWidget widget, boolean showValue) {
        fWidgets.put(param.getKey(), widget);
        if (showValue && fConfiguration.getParam(param.getKey()) != null) {
            toWidget(param.getKey(), widget);
        }
        widget.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                Object data = widget.getData();
                if (!fCopying && !Objects.equals(data, fConfiguration.getParam(param.getKey()))) {
                    fConfiguration.setParam(param.getKey(), data);
                }
            }
        });
    }

    public AbstractParamWidget get(Param param) {
        return fWidgets.get(param.getKey());
    }

    @SuppressWarnings("unchecked")
    private void toWidget(String key, AbstractParamWidget widget) {
        Object value = fConfiguration.getParam(key);
        if (fCopying || Objects.equals(value, widget.getData())) {
            return;
        }
        fCopying = true;
        try {
            widget.setData(value);
        } finally {
            fCopying = false;
        }
    }
}
