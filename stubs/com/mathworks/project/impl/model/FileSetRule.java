// Stand-in for the host's com.mathworks.project.impl.model.FileSetRule: a glob such as "*.prj" that includes or excludes files.
package com.mathworks.project.impl.model;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;

import java.io.File;

public class FileSetRule {
    private final String fPattern;
    private final boolean fExclude;

    public FileSetRule(String pattern, boolean exclude) {
        fPattern = pattern;
        fExclude = exclude;
    }

    boolean matches(File file) {
        return FilenameUtils.wildcardMatch(file.getName(), fPattern, IOCase.SYSTEM);
    }

    boolean isExclude() {
        return fExclude;
    }
}
