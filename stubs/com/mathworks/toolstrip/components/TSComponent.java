// Stand-in for the host's com.mathworks.toolstrip.components.TSComponent.
package com.mathworks.toolstrip.components;

public interface TSComponent {
}
