package com.mathworks.deployment.model;

import java.io.IOException;

/**
 * A flexible type for data access layer exception from the
 * classes used to extract the metadata.
 */
public class MlappMetadataReadException extends IOException {
    /**
     * Wraps the underlying cause so callers only have to handle IOException.
     */
    public MlappMetadataReadException(Exception e) {
        super(e);
    }

    public MlappMetadataReadException(String s) {
        super(s);
    }
}
