// Stand-in for the host's com.mathworks.project.api.ProjectComponent.
package com.mathworks.project.api;

import java.awt.Component;

public interface ProjectComponent {
    Component getComponent();

    void dispose();
}
