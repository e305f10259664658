// Stand-in for the host's com.mathworks.mvm.exec.FutureFevalResult.
package com.mathworks.mvm.exec;

public interface FutureFevalResult<T> extends FutureResult<T> {
}
