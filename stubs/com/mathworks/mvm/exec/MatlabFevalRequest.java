// Stand-in for the host's com.mathworks.mvm.exec.MatlabFevalRequest: a function name, its output count and arguments.
package com.mathworks.mvm.exec;

public class MatlabFevalRequest<T> {
    private final String fFunction;
    private final Object[] fArguments;

    public MatlabFevalRequest(String function, int nargout, Object... arguments) {
        fFunction = function;
        fArguments = arguments;
    }

    public String getFunction() {
        return fFunction;
    }

    public Object[] getArguments() {
        return fArguments;
    }
}
