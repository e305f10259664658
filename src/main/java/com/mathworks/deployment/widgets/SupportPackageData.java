/*
 * Holds one support package and converts it to and from a single XML element. The five-argument
 * constructor copies the third-party list it is given. toString builds a supportpackage element
 * with name, displayname, product and enabled attributes, plus one child copied from each
 * third-party entry's own XML. The String constructor parses that form back and reads a
 * third-party entry from every matching descendant. Only the enabled flag can change after
 * construction. The String constructor refuses input that fails to parse, has another root tag or
 * has an empty name by throwing DataFormatException.
 */
package com.mathworks.deployment.widgets;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One support package: its name, display name, product, enabled flag and third-party entries. A
 * param keeps it as the XML string that toString writes and the String constructor reads.
 */
public class SupportPackageData {
    /**
     * Tag and attribute names are shared by toString and the String constructor, so a change here
     * must hold on both sides for strings to read back.
     */
    private static final String SUPPORT_PACKAGE_STRING = "supportpackage";
    private static final String NAME_STRING = "name";
    private static final String DISPLAY_NAME_STRING = "displayname";
    private static final String PRODUCT_STRING = "product";
    private static final String ENABLED_STRING = "enabled";

    private final String fName;
    private final String fDisplayName;
    private final String fProduct;
    /**
     * The only mutable field; toString writes whatever value it has at the time of the call.
     */
    private boolean fEnabled;
    /**
     * Never null after either constructor: an empty list means the package has no third-party
     * dependencies.
     */
    private final List<SupportPackageThirdPartyData> fThirdParty;

    public SupportPackageData(String name, String displayName, String product, boolean enabled,
                              List<SupportPackageThirdPartyData> thirdParty) {
        fName = name;
        fDisplayName = displayName;
        fProduct = product;
        fEnabled = enabled;
        // An owned copy, so later changes to the caller's list do not reach this package; a null
        // list throws here.
        fThirdParty = new ArrayList<SupportPackageThirdPartyData>(thirdParty);
    }

    /**
     * Reads the form that toString writes.
     *
     * @throws DataFormatException if the string is not a support package element
     */
    public SupportPackageData(String xml) throws DataFormatException {
        final Element root;
        try {
            // Parses the whole string as a document; a null string or malformed XML ends up in the
            // catch below.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            // Every failure, including parser setup, becomes the same checked DataFormatException,
            // with the input text in its message.
            throw new DataFormatException("Not a support package: " + xml);
        }
        // getAttribute returns an empty string, not null, for an absent attribute, so an element
        // without a name is refused here.
        if (!SUPPORT_PACKAGE_STRING.equals(root.getTagName()) || root.getAttribute(NAME_STRING).isEmpty()) {
            throw new DataFormatException("Not a support package: " + xml);
        }
        fName = root.getAttribute(NAME_STRING);
        // Display name and product are optional, and read as empty strings when absent.
        fDisplayName = root.getAttribute(DISPLAY_NAME_STRING);
        fProduct = root.getAttribute(PRODUCT_STRING);
        // parseBoolean is true only for the text true in any case, so enabled="yes" or a missing
        // attribute reads as false.
        fEnabled = Boolean.parseBoolean(root.getAttribute(ENABLED_STRING));
        fThirdParty = new ArrayList<SupportPackageThirdPartyData>();
        // getElementsByTagName searches all descendants in document order, not just direct
        // children.
        final NodeList entries = root.getElementsByTagName(SupportPackageThirdPartyData.THIRD_PARTY_STRING);
        for (int i = 0; i < entries.getLength(); i++) {
            fThirdParty.add(new SupportPackageThirdPartyData((Element) entries.item(i)));
        }
    }

    public String getName() {
        return fName;
    }

    public String getDisplayName() {
        return fDisplayName;
    }

    public String getProduct() {
        return fProduct;
    }

    public boolean getEnabled() {
        return fEnabled;
    }

    public void setEnabled(boolean enabled) {
        fEnabled = enabled;
    }

    public boolean hasThirdPartyDependencies() {
        return !fThirdParty.isEmpty();
    }

    public int getThirdPartyCount() {
        return fThirdParty.size();
    }

    /**
     * One line per third-party entry, with no trailing newline.
     */
    public String getThirdPartyInfoSummary() {
        // For entries A at url a and B at url b the result is "A: a\nB: b"; with no entries it is
        // the empty string.
        final StringBuilder summary = new StringBuilder();
        for (SupportPackageThirdPartyData entry : fThirdParty) {
            // The newline goes before every entry after the first, which is why none trails at the
            // end.
            if (summary.length() > 0) {
                summary.append('\n');
            }
            summary.append(entry.getName()).append(": ").append(entry.getUrl());
        }
        return summary.toString();
    }

    @Override
    public String toString() {
        // Builds a fresh DOM on each call, so the string always carries the current enabled flag.
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement(SUPPORT_PACKAGE_STRING);
            root.setAttribute(NAME_STRING, fName);
            root.setAttribute(DISPLAY_NAME_STRING, fDisplayName);
            root.setAttribute(PRODUCT_STRING, fProduct);
            // Written as true or false, the form that parseBoolean in the String constructor reads
            // back.
            root.setAttribute(ENABLED_STRING, Boolean.toString(fEnabled));
            doc.appendChild(root);
            for (SupportPackageThirdPartyData entry : fThirdParty) {
                // importNode with deep set copies the entry's whole element into this document,
                // since a node owned by another document cannot be appended directly.
                root.appendChild(doc.importNode(entry.getXML().getDocumentElement(), true));
            }
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // No XML declaration, so the result is the bare element that the String constructor
            // reads back.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            final StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            // toString cannot throw checked exceptions, so builder or transformer failures surface
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
