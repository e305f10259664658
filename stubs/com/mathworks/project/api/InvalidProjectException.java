// Stand-in for the host's com.mathworks.project.api.InvalidProjectException.
package com.mathworks.project.api;

import java.util.Collection;

public class InvalidProjectException extends Exception {
    public InvalidProjectException(Collection<String> problems) {
        super(String.join("\n", problems));
    }
}
