package com.mathworks.deployment.model;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class containing metadata values read from the fields of an
 * {@code .mlapp} {@code Metadata.xml} file with defaults used
 * as necessary. Since metadata might not be present or might
 * not be readable, the full set of accessor methods will
 * be made available.
 */
public class MlappMetadata {

    private final String fBaseName;
    private final String fName;
    private final String fAuthorName;
    private final String fVersion;
    private final String fDescription;
    private final String fSummary;
    private final BufferedImage fScreenshot;

    /**
     * The base name is the only required field; every other field may be left null and reads back
     * as an absent Optional.
     */
    public static class MlappMetadataBuilder {
        private String fBaseName;
        private String fName;
        private String fAuthor;
        private String fVersion;
        private String fDescription;
        private String fSummary;
        private BufferedImage fScreenshot;

        public MlappMetadataBuilder setBaseName(String baseName) {
            // A null base name fails here, when it is set, not later when the object is built.
            this.fBaseName = Preconditions.checkNotNull(baseName);
            return this;
        }

        public MlappMetadataBuilder setName(String name) {
            this.fName = name;
            return this;
        }

        public MlappMetadataBuilder setAuthor(String name) {
            this.fAuthor = name;
            return this;
        }

        public MlappMetadataBuilder setVersion(String version) {
            this.fVersion = version;
            return this;
        }

        public MlappMetadataBuilder setDescription(String description) {
            this.fDescription = description;
            return this;
        }

        public MlappMetadataBuilder setSummary(String summary) {
            this.fSummary = summary;
            return this;
        }

        public MlappMetadataBuilder setScreenshot(BufferedImage screenshot) {
            this.fScreenshot = screenshot;
            return this;
        }

        public MlappMetadata createMlappMetadata() {
            // Guards against builders where setBaseName was never called.
            Preconditions.checkNotNull(fBaseName);
            return new MlappMetadata(fBaseName, fName, fAuthor, fVersion, fDescription, fSummary, fScreenshot);
        }
    }

    private MlappMetadata(@NotNull String baseName, @Nullable String name, @Nullable String authorName,
                          @Nullable String version, @Nullable String description,
                          @Nullable String summary, @Nullable BufferedImage screenshot) {
        this.fBaseName = baseName;
        this.fName = name;
        this.fAuthorName = authorName;
        this.fVersion = version;
        this.fDescription = description;
        this.fSummary = summary;
        this.fScreenshot = screenshot;
    }

    /**
     * @return {@code getName()} if the metadata is not missing or empty. Otherwise a guess of the name based
     * on base of the file without the extension is returned.
     */
    public String getNameForPackaging() {
        // A name that is blank after trimming counts as missing. For example, a name of "  " falls
        // back to the base name.
        if (getName().isPresent() && !getName().get().trim().isEmpty()) {
            return getName().get();
        } else {
            // The base name is returned as given, without trimming.
            return fBaseName;
        }
    }

    /**
     * @return the metadata Name value if present ({@code <Name>}).
     */
    public Optional<String> getName() {
        return Optional.fromNullable(fName);
    }

    /**
     * @return the metadata Author value if present ({@code <Author>}).
     */
    public Optional<String> getAuthor() {
        return Optional.fromNullable(fAuthorName);
    }

    /**
     * @return the metadata Version value if present ({@code <Version>}).
     */
    public Optional<String> getVersion() {
        return Optional.fromNullable(fVersion);
    }

    /**
     * @return the metadata Description value if present ({@code <Description>}).
     */
    public Optional<String> getDescription() {
        return Optional.fromNullable(fDescription);
    }

    /**
     * @return the metadata Summary value if present ({@code <Summary>}).
     */
    public Optional<String> getSummary() {
        return Optional.fromNullable(fSummary);
    }

    /**
     * @return a representative screenshot image if present.
     */
    public Optional<BufferedImage> getScreenshot() {
        return Optional.fromNullable(fScreenshot);
    }
}
