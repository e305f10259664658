// Stand-in for the host's target (com.mathworks.project.impl.model.Target): a key with its params and fileset definitions.
package com.mathworks.project.impl.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Target {
    private final String fKey;
    private final Map<String, Param> fParams = new LinkedHashMap<>();
    private final List<FileSetDefinition> fFileSets = new ArrayList<>();

    public Target(String key, List<Param> params, List<FileSetDefinition> fileSets) {
        fKey = key;
        for (Param param : params) {
            fParams.put(param.getKey(), param);
        }
        fFileSets.addAll(fileSets);
    }

    public String getKey() {
        return fKey;
    }

    public Param getParam(String key) {
        return fParams.get(key);
    }

    public List<FileSetDefinition> getFileSets() {
        return fFileSets;
    }
}
