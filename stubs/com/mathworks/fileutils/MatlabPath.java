// Stand-in for the host's com.mathworks.fileutils.MatlabPath.
package com.mathworks.fileutils;

import java.io.File;

public class MatlabPath {
    public static File getCurrentDirectory() {
        return new File(System.getProperty("user.dir"));
    }
}
