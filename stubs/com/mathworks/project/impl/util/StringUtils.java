// Stand-in for the host's com.mathworks.project.impl.util.StringUtils.
package com.mathworks.project.impl.util;

public class StringUtils {
    /** Cuts the text to the limit, ending it with "..." when cut. */
    public static String truncateWithEllipsis(String text, int limit) {
        return text == null || text.length() <= limit ? text : text.substring(0, Math.max(limit - 3, 0)) + "...";
    }
}
