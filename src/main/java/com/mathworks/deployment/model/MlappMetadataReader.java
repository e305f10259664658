package com.mathworks.deployment.model;

import com.mathworks.toolbox.matlab.appdesigner.MlappFileUtils;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

/**
 * This class provides the public method for
 * accessing metadata stored in {@code .mlapp} files.
 */
public class MlappMetadataReader {

    /**
     * Retrieves the metadata values (if present) from
     * the {@code metadata.xml} header embedded within
     * the {@literal .mlapp} file identified by the provided
     * {@code Path}.
     *
     * @param mlappPath location for {@code .mlapp} file
     * whose metadata values should be extracted.
     * @return the metadata values if present.
     * @throws MlappMetadataReadException if values cannot be
     * read for any reason.
     */
    public MlappMetadata fromMlappFile(@NotNull final Path mlappPath)
        throws MlappMetadataReadException {
        // Any failure, including a null metadata map or a value that is not a String, is wrapped
        // in MlappMetadataReadException.
        MlappMetadata mlappMetadata = null;

        try {
            Map<?, ?> metadata = MlappFileUtils.readMlappFileMetadata(mlappPath.toFile());
            BufferedImage screenshot = MlappFileUtils.readMlappFileScreenshot(mlappPath.toFile());
            // The base name is the file name without its directory or extension, so
            // "dir/App1.mlapp" gives "App1".
            mlappMetadata = new MlappMetadata.MlappMetadataBuilder()
                    .setBaseName(FilenameUtils.getBaseName(mlappPath.toString()))
                    .setName((String) metadata.get("Name"))
                    .setAuthor((String) metadata.get("Author"))
                    .setDescription((String) metadata.get("Description"))
                    .setSummary((String) metadata.get("Summary"))
                    .setVersion((String) metadata.get("Version"))
                    .setScreenshot(screenshot)
                    .createMlappMetadata();
        } catch (Exception mre) {
            throw new MlappMetadataReadException(mre);
        }
        return mlappMetadata;
    }

}
