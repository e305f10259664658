// Stand-in for the host's com.mathworks.project.impl.model.FileSetDefinition: a fileset key and the filters its files must pass.
package com.mathworks.project.impl.model;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileSetDefinition {
    private final String fKey;
    private final List<FileSetFilter> fFilters;

    public FileSetDefinition(String key, FileSetFilter... filters) {
        fKey = key;
        fFilters = Arrays.asList(filters);
    }

    public String getKey() {
        return fKey;
    }

    public List<FileSetFilter> getFilters() {
        return fFilters;
    }

    /** A definition without filters allows every file; otherwise one of its filters must accept it. */
    public boolean allow(File file) {
        if (fFilters.isEmpty()) {
            return true;
        }
        for (FileSetFilter filter : fFilters) {
            if (filter.accept(file)) {
                return true;
            }
        }
        return false;
    }
}
