// Stand-in for the host's com.mathworks.toolstrip.components.ButtonOrientation.
package com.mathworks.toolstrip.components;

public enum ButtonOrientation {
    VERTICAL
}
