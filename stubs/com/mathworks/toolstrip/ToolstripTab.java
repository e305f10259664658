// Stand-in for the host's com.mathworks.toolstrip.ToolstripTab.
package com.mathworks.toolstrip;

public interface ToolstripTab {
    String MNEMONIC = "mnemonic";

    void initializeToolstrip();
}
