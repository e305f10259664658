// Stand-in for the host's com.mathworks.util.StringUtils.
package com.mathworks.util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
