// Stand-in for the host's com.mathworks.mlservices.MatlabDesktopServices.
package com.mathworks.mlservices;

import com.mathworks.widgets.desk.Desktop;

public class MatlabDesktopServices {
    private static final Desktop sDesktop = new Desktop();

    public static Desktop getDesktop() {
        return sDesktop;
    }
}
