// Stand-in for the host's com.mathworks.mlwidgets.explorer.util.UiFileSystemUtils: the system's icon for a file, or for its kind.
package com.mathworks.mlwidgets.explorer.util;

import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.mlwidgets.explorer.model.ExplorerExtensionRegistry;
import com.mathworks.mlwidgets.explorer.model.realfs.RealFileSystem;

import javax.swing.Icon;
import javax.swing.UIManager;

public class UiFileSystemUtils {
    public static Icon getIconEvenIfNonExistent(RealFileSystem fileSystem, FileLocation location,
                                                ExplorerExtensionRegistry registry) {
        return UIManager.getIcon(location.toFile().isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon");
    }
}
