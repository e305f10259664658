// Stand-in for the host's com.mathworks.mlwidgets.explorer.model.realfs.RealFileSystem.
package com.mathworks.mlwidgets.explorer.model.realfs;

public class RealFileSystem {
    private static final RealFileSystem sInstance = new RealFileSystem();

    public static RealFileSystem getInstance() {
        return sInstance;
    }
}
