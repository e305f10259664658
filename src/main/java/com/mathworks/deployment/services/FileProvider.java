package com.mathworks.deployment.services;

import java.io.File;
import java.util.Collection;

/**
 * Provides files for another component to make use of.
 */
public interface FileProvider {

    /**
     * Add a Consumer to consume this files this provider has on event.
     *
     * @param fc consumer to add
     */
    void addFileConsumer(FileConsumer fc);

    /**
     * Send the given Files to the registered FileConsumers.
     *
     * @param files files to send
     */
    void provideFilesToConsumers(Collection<File> files);

}
