// Stand-in for the host's com.mathworks.project.api.InvalidFormatException.
package com.mathworks.project.api;

public class InvalidFormatException extends Exception {
    public InvalidFormatException(String message) {
        super(message);
    }
}
