// Stand-in for the host's com.mathworks.toolstrip.DefaultToolstripTab: a named tab holding a list of sections.
package com.mathworks.toolstrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DefaultToolstripTab implements ToolstripTab {
    private final List<ToolstripSection> fModel = new ArrayList<>();
    private final Map<String, Object> fAttributes = new HashMap<>();

    public DefaultToolstripTab(String name, String title) {
    }

    public void setAttribute(String key, Object value) {
        fAttributes.put(key, value);
    }

    public List<ToolstripSection> getModel() {
        return fModel;
    }
}
