// Stand-in for the host's com.mathworks.mvm.exec.FutureResult.
package com.mathworks.mvm.exec;

public interface FutureResult<T> {
    boolean isDone();

    boolean cancel(boolean interrupt);

    boolean isCancelled();

    T get() throws InterruptedException, MvmExecutionException;

    void waitForCompletion() throws InterruptedException;
}
