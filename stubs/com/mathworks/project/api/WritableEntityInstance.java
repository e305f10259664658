// Stand-in for the host's com.mathworks.project.api.WritableEntityInstance.
package com.mathworks.project.api;

public interface WritableEntityInstance extends ReadableEntityInstance {
}
