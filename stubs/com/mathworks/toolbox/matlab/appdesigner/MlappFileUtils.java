// Stand-in for the host's com.mathworks.toolbox.matlab.appdesigner.MlappFileUtils. Its own plain app-file layout:
// a zip holding "metadata.properties" (Name, Author, Summary, Description, Version) and "screenshot.png".
package com.mathworks.toolbox.matlab.appdesigner;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MlappFileUtils {
    public static Map<Object, Object> readMlappFileMetadata(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry("metadata.properties");
            if (entry == null) {
                throw new IOException(file + " has no metadata");
            }
            Properties metadata = new Properties();
            try (InputStream in = zip.getInputStream(entry)) {
                metadata.load(in);
            }
            return metadata;
        }
    }

    /** Null when the app has no screenshot. */
    public static BufferedImage readMlappFileScreenshot(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry("screenshot.png");
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return ImageIO.read(in);
            }
        }
    }
}
