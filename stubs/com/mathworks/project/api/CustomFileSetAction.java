// Stand-in for the host's com.mathworks.project.api.CustomFileSetAction.
package com.mathworks.project.api;

import javax.swing.event.ChangeListener;

public interface CustomFileSetAction {
    String getLabel();

    String getQeName();

    boolean isVisible(ReadableConfiguration configuration);

    void addVisibilityListener(ReadableConfiguration configuration, ChangeListener listener);

    void run(WritableConfiguration configuration);
}
