// Stand-in for the host's com.mathworks.project.api.XmlReader.
package com.mathworks.project.api;

public interface XmlReader {
}
