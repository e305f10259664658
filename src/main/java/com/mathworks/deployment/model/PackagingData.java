/*
 * Read-only description of the app being packaged, with a has-method paired with each of the four
 * text getters; the preview image has none.
 */
package com.mathworks.deployment.model;

import java.awt.Image;

public interface PackagingData
{
    public String getAuthorName();
    public String getVersion();
    public String getSummary();
    public String getAppName();
    public Image getPreviewImage();
    public boolean hasAuthorName();
    public boolean hasVersion();
    public boolean hasSummary();
    public boolean hasAppName();
}
