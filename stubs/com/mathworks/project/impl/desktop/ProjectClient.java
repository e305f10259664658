// Stand-in for the host's com.mathworks.project.impl.desktop.ProjectClient.
package com.mathworks.project.impl.desktop;

import java.awt.Component;

public interface ProjectClient {
    Component getComponent();
}
