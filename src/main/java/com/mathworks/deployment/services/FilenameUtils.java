package com.mathworks.deployment.services;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utils related to interacting with (big sets of) filenames.
 */
public class FilenameUtils {

    /**
     * Convert a set of filenames to a set of File objects. Will discard non-existent files.
     *
     * @param filenames one or more filename strings
     * @return set of Files with the given names, or an empty set
     */
    public static Set<File> stringsToFileSet(String ... filenames) {
        // A HashSet removes duplicate names. Names that do not exist at call time are silently
        // dropped, so an empty set comes back when nothing exists.
        Set<File> ans = new HashSet<>();
        for (String name : filenames) {
            File file = new File(name);
            if (file.exists()) {
                ans.add(file);
            }
        }
        return ans;
    }

    /**
     * Returns uniquified List of existing Files
     *
     * @param filenames one or more filename strings
     * @return a list of File objects of the given filenames
     * @see #stringsToFileSet(String...)
     */
    public static List<File> stringsToFileList(String ... filenames) {
        // The list order follows HashSet iteration, not the order of the arguments.
        return new ArrayList<>(stringsToFileSet(filenames));
    }

}
