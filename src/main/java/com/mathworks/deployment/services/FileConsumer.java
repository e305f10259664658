package com.mathworks.deployment.services;

import java.io.File;
import java.util.Collection;

/**
 * Can consume files from some related provider.
 */
public interface FileConsumer {

    /**
     * Accept the given files.
     *
     * @param files files to consume
     */
    void consumeFiles(Collection<File> files);

}
