// Stand-in for the host's com.mathworks.project.impl.model.XslInput.
package com.mathworks.project.impl.model;

public class XslInput {
    public XslInput(Configuration configuration, Object projectData) {
    }
}
