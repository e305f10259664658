// Stand-in for the host's com.mathworks.project.impl.model.ProjectManager: reads and writes its own plain XML project file.
package com.mathworks.project.impl.model;

import com.mathworks.project.api.InvalidFormatException;
import com.mathworks.project.api.UnavailableTargetException;
import com.mathworks.project.impl.plugin.PluginManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProjectManager {
    private static final String ROOT = "deployment-project";

    public static Project load(File file, boolean headless, boolean showErrors)
            throws InvalidFormatException, UnavailableTargetException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new InvalidFormatException(file.getPath() + " is not a project file");
        }
        if (!ROOT.equals(root.getTagName())) {
            throw new InvalidFormatException(file.getPath() + " is not a project file");
        }
        Target target = PluginManager.getTarget(root.getAttribute("target"));
        if (target == null) {
            throw new UnavailableTargetException("Unknown target " + root.getAttribute("target"));
        }
        Project project = new Project(file.getAbsoluteFile(), target);
        Configuration configuration = project.getConfiguration();
        configuration.setName(root.getAttribute("name"));
        for (Element param : children(root, "param")) {
            String type = param.getAttribute("type");
            Object value;
            if ("list".equals(type)) {
                List<String> items = new ArrayList<>();
                for (Element item : children(param, "item")) {
                    items.add(item.getTextContent());
                }
                value = items;
            } else if ("file".equals(type)) {
                value = new File(param.getTextContent());
            } else if ("boolean".equals(type)) {
                value = Boolean.valueOf(param.getTextContent());
            } else {
                value = param.getTextContent();
            }
            configuration.setParam(param.getAttribute("key"), value);
        }
        for (Element fileset : children(root, "fileset")) {
            Set<File> files = new HashSet<>();
            for (Element item : children(fileset, "file")) {
                files.add(new File(item.getTextContent()));
            }
            configuration.getFileSet(fileset.getAttribute("key")).add(files);
        }
        return project;
    }

    public static boolean saveWithoutHandler(Project project, MessageHandler handler) throws IOException {
        Configuration configuration = project.getConfiguration();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(ROOT);
            root.setAttribute("name", configuration.getName());
            root.setAttribute("target", configuration.getTargetKey());
            doc.appendChild(root);
            for (String key : configuration.getParamKeys()) {
                Object value = configuration.getParam(key);
                if (value == null) {
                    continue;
                }
                Element param = doc.createElement("param");
                param.setAttribute("key", key);
                if (value instanceof List) {
                    param.setAttribute("type", "list");
                    for (Object item : (List<?>) value) {
                        param.appendChild(doc.createElement("item")).setTextContent(item.toString());
                    }
                } else {
                    param.setAttribute("type", value instanceof File ? "file" : value instanceof Boolean ? "boolean" : "string");
                    param.setTextContent(value.toString());
                }
                root.appendChild(param);
            }
            for (String key : configuration.getFileSetKeys()) {
                Element fileset = doc.createElement("fileset");
                fileset.setAttribute("key", key);
                for (File file : configuration.getFileSet(key).getFiles()) {
                    fileset.appendChild(doc.createElement("file")).setTextContent(file.getAbsolutePath());
                }
                root.appendChild(fileset);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(project.getFile()));
        } catch (Exception e) {
            throw new IOException("Cannot write " + project.getFile(), e);
        }
        return true;
    }

    public static Object configurationToXslInput(Project project) {
        return project;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && tag.equals(((Element) node).getTagName())) {
                result.add((Element) node);
            }
        }
        return result;
    }
}
