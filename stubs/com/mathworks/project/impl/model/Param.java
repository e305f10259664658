// Stand-in for the host's com.mathworks.project.impl.model.Param: key, description, options and visibility.
package com.mathworks.project.impl.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Param {
    private final String fKey;
    private final String fDescription;
    private final Map<String, String> fOptions;
    private final VisibleAttribute fVisibleAttribute;

    public Param(String key, String description) {
        this(key, description, new LinkedHashMap<String, String>(), true);
    }

    public Param(String key, String description, Map<String, String> options, boolean visible) {
        fKey = key;
        fDescription = description;
        fOptions = options;
        fVisibleAttribute = visible ? null : new VisibleAttribute();
    }

    public String getKey() {
        return fKey;
    }

    public String getDescription() {
        return fDescription;
    }

    /** Option keys mapped to the text shown for them, in the order declared. */
    public Map<String, String> getOptions() {
        return fOptions;
    }

    /** Null for a param that is always shown. */
    public VisibleAttribute getVisibleAttribute() {
        return fVisibleAttribute;
    }

    /** The condition of a param declared hidden: it never holds. */
    public static class VisibleAttribute {
        public boolean evaluateBoolean(XslInput input) {
            return false;
        }
    }
}
