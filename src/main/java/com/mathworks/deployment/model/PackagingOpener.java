/*
 * Reports desktop support and opens the packaging log or output folder.
 */
package com.mathworks.deployment.model;

public interface PackagingOpener
{
    boolean isDesktopSupported();
    void openLog();
    boolean openOutputFolder();
}
