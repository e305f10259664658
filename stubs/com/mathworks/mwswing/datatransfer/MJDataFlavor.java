// Stand-in for the host's com.mathworks.mwswing.datatransfer.MJDataFlavor.
package com.mathworks.mwswing.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

public class MJDataFlavor {
    public static boolean isDecodableFileFlavor(Transferable transferable) {
        return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
    }

    public static File[] decodeJavaFileListFlavor(Transferable transferable) {
        try {
            List<?> files = (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
            return files.toArray(new File[0]);
        } catch (Exception e) {
            return new File[0];
        }
    }
}
