// Stand-in for the host's com.mathworks.mvm.context.MvmContext: the one engine session and its executor.
package com.mathworks.mvm.context;

import com.mathworks.mvm.exec.MatlabExecutor;

public class MvmContext {
    private static final MvmContext sContext = new MvmContext();
    private final MatlabExecutor fExecutor = new MatlabExecutor();

    public static MvmContext get() {
        return sContext;
    }

    public MatlabExecutor getExecutor() {
        return fExecutor;
    }
}
