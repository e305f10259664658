// Stand-in for the host's com.mathworks.mlservices.MLHelpServices: records the help topics asked for.
package com.mathworks.mlservices;

import java.util.ArrayList;
import java.util.List;

public class MLHelpServices {
    /** Topics asked for so far; the stand-in has no help browser. */
    public static final List<String> SHOWN = new ArrayList<>();

    public static void cshDisplayTopic(Object invoker, String topic, String mapFile) {
        SHOWN.add(topic);
    }
}
