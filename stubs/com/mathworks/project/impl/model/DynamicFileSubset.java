// Stand-in for the host's com.mathworks.project.impl.model.DynamicFileSubset; the stand-in filesets hold no such entries.
package com.mathworks.project.impl.model;

public class DynamicFileSubset {
}
