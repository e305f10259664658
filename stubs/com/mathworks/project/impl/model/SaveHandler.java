// Stand-in for the host's com.mathworks.project.impl.model.SaveHandler.
package com.mathworks.project.impl.model;

public interface SaveHandler {
    boolean saveOperation();

    boolean saveAsOperation();
}
