// Stand-in for the host's com.mathworks.mvm.exec.MvmException: an error raised by the engine.
package com.mathworks.mvm.exec;

public class MvmException extends Exception {
    public MvmException(String message) {
        super(message);
    }
}
