// Stand-in for the host's com.mathworks.matlab.api.explorer.FileLocation.
package com.mathworks.matlab.api.explorer;

import java.io.File;

public class FileLocation {
    private final File fFile;

    public FileLocation(File file) {
        fFile = file;
    }

    public File toFile() {
        return fFile;
    }
}
