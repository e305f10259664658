// Stand-in for the host's com.mathworks.toolstrip.ToolstripSection.
package com.mathworks.toolstrip;

public interface ToolstripSection {
}
