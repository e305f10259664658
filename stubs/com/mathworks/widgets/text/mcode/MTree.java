// Stand-in for the host's code parser (com.mathworks.widgets.text.mcode.MTree): reads only the function declaration lines.
package com.mathworks.widgets.text.mcode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MTree {
    public enum NodeType { FUNCTION, ID, NOT }

    private static final Pattern FUNCTION = Pattern.compile(
            "^\\s*function\\s+(?:(\\[[^\\]]*\\]|[\\w~]+)\\s*=\\s*)?[\\w.]+\\s*(?:\\(([^)]*)\\))?");

    public static class Node {
        private final NodeType fType;
        private final String fText;
        private final List<Node> fInputs = new ArrayList<>();
        private final List<Node> fOutputs = new ArrayList<>();

        Node(NodeType type, String text) {
            fType = type;
            fText = text;
        }

        public NodeType getType() {
            return fType;
        }

        public String getText() {
            return fText;
        }

        public List<Node> getInputArguments() {
            return fInputs;
        }

        public List<Node> getOutputArguments() {
            return fOutputs;
        }
    }

    private final List<Node> fFunctions = new ArrayList<>();

    public static MTree parse(File file) throws IOException {
        MTree tree = new MTree();
        for (String line : Files.readAllLines(file.toPath())) {
            Matcher m = FUNCTION.matcher(line);
            if (m.find()) {
                Node function = new Node(NodeType.FUNCTION, m.group());
                arguments(m.group(1), function.fOutputs);
                arguments(m.group(2), function.fInputs);
                tree.fFunctions.add(function);
            }
        }
        return tree;
    }

    private static void arguments(String text, List<Node> into) {
        if (text == null) {
            return;
        }
        for (String name : text.replaceAll("[\\[\\]]", " ").trim().split("[\\s,]+")) {
            if (!name.isEmpty()) {
                into.add(new Node(name.equals("~") ? NodeType.NOT : NodeType.ID, name));
            }
        }
    }

    public boolean isEmpty() {
        return fFunctions.isEmpty();
    }

    public List<Node> findAsList(NodeType[] types) {
        return Arrays.asList(types).contains(NodeType.FUNCTION) ? fFunctions : new ArrayList<Node>();
    }
}
