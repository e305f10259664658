// Stand-in for the host's com.mathworks.project.api.ReadableEntityInstance.
package com.mathworks.project.api;

public interface ReadableEntityInstance {
}
