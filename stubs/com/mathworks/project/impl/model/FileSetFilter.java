// Stand-in for the host's com.mathworks.project.impl.model.FileSetFilter: a described list of include and exclude rules.
package com.mathworks.project.impl.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSetFilter {
    private final String fDescription;
    private final List<FileSetRule> fRules = new ArrayList<>();

    public FileSetFilter(String description) {
        fDescription = description;
    }

    public void addRule(FileSetRule rule) {
        fRules.add(rule);
    }

    public String getDescription() {
        return fDescription;
    }

    /** True when an include rule matches the file and no exclude rule does. */
    public boolean accept(File file) {
        boolean included = false;
        for (FileSetRule rule : fRules) {
            if (rule.matches(file)) {
                if (rule.isExclude()) {
                    return false;
                }
                included = true;
            }
        }
        return included;
    }
}
