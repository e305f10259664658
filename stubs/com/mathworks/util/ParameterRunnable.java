// Stand-in for the host's com.mathworks.util.ParameterRunnable.
package com.mathworks.util;

public interface ParameterRunnable<T> {
    void run(T parameter);
}
