// Stand-in for the host's com.mathworks.project.api.WritableConfiguration.
package com.mathworks.project.api;

public interface WritableConfiguration extends ReadableConfiguration {
    void setParamAsString(String key, String value);
}
