package com.mathworks.deployment.widgets;

import java.util.Map;

/**
 * Told of the support packages, keyed by name, whenever the widget's list or a package's enabled
 * flag changes.
 */
public interface SupportPackageChangedCallback {
    /**
     * Each call hands over the packages map as a whole, keyed by name.
     */
    void supportPackageChanged(Map<String, SupportPackageData> packages);
}
