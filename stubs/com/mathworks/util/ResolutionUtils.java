// Stand-in for the host's com.mathworks.util.ResolutionUtils: the stand-in draws at 1:1 scale.
package com.mathworks.util;

public class ResolutionUtils {
    public static int scaleSize(int size) {
        return size;
    }

    public static boolean scalingEnabled() {
        return false;
    }
}
