// Stand-in for the host's com.mathworks.project.impl.plugin.PluginManager: holds the targets that plug-ins declare.
package com.mathworks.project.impl.plugin;

import com.mathworks.project.impl.model.Target;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final Map<String, Target> sTargets = new HashMap<>();

    public static void registerTarget(Target target) {
        sTargets.put(target.getKey(), target);
    }

    public static Target getTarget(String key) {
        return sTargets.get(key);
    }

    /** The stand-in has no engine thread to guard. */
    public static void allowMatlabThreadUse() {
    }
}
