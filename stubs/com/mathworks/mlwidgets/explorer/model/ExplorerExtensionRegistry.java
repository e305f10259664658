// Stand-in for the host's com.mathworks.mlwidgets.explorer.model.ExplorerExtensionRegistry.
package com.mathworks.mlwidgets.explorer.model;

public class ExplorerExtensionRegistry {
    private static final ExplorerExtensionRegistry sInstance = new ExplorerExtensionRegistry();

    public static ExplorerExtensionRegistry getInstance() {
        return sInstance;
    }
}
