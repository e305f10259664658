// Stand-in for the host's com.mathworks.instutil.InstutilResourceKeys: the release the host reports as current.
package com.mathworks.instutil;

import com.mathworks.project.impl.BuiltInResources;

public enum InstutilResourceKeys {
    RELEASE("release.current");

    private final String fKey;

    InstutilResourceKeys(String key) {
        fKey = key;
    }

    public String getBundleString() {
        return BuiltInResources.getString(fKey);
    }
}
