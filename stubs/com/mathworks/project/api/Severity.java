// Stand-in for the host's com.mathworks.project.api.Severity.
package com.mathworks.project.api;

public enum Severity {
    ERROR
}
