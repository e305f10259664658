// Stand-in for the host's com.mathworks.widgets.desk.DTLocation.
package com.mathworks.widgets.desk;

public class DTLocation {
    private DTLocation() {
    }

    public static DTLocation createExternal() {
        return new DTLocation();
    }
}
