// Stand-in for the host's com.mathworks.project.api.ReadableConfiguration.
package com.mathworks.project.api;

import com.mathworks.project.impl.model.FileSetInstance;

import java.io.File;
import java.util.Set;

public interface ReadableConfiguration {
    File getFile();

    String getParamAsString(String key);

    FileSetInstance getFileSet(String key);

    Set<String> getFileSetKeys();
}
