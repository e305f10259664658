// Stand-in for the host's com.mathworks.mvm.MvmFactory.
package com.mathworks.mvm;

import com.mathworks.mvm.context.MvmContext;

public class MvmFactory {
    public static MvmContext getCurrentMVM() {
        return MvmContext.get();
    }
}
