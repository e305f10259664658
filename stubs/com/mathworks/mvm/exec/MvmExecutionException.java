// Stand-in for the host's com.mathworks.mvm.exec.MvmExecutionException: a request that ended in an engine error.
package com.mathworks.mvm.exec;

public class MvmExecutionException extends Exception {
    public MvmExecutionException(MvmException cause) {
        super(cause);
    }

    public MvmException getMvmCause() {
        return (MvmException) getCause();
    }
}
