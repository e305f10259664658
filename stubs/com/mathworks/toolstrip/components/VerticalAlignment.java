// Stand-in for the host's com.mathworks.toolstrip.components.VerticalAlignment.
package com.mathworks.toolstrip.components;

public enum VerticalAlignment {
    CENTER
}
