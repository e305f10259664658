// Stand-in for the host's com.mathworks.project.api.ConfigurationValidator.
package com.mathworks.project.api;

import java.util.List;

public interface ConfigurationValidator {
    List<ValidationMessage> validate(ReadableConfiguration configuration);
}
