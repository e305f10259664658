// Stand-in for the host's com.mathworks.project.api.UnavailableTargetException.
package com.mathworks.project.api;

public class UnavailableTargetException extends Exception {
    public UnavailableTargetException(String message) {
        super(message);
    }
}
