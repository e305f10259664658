/*
 * Holds the name, URL and download URL of one third-party dependency, and converts between that
 * triple and an XML element. An instance is built either from three plain strings or from an
 * existing DOM element. getXML writes the same three attribute keys back into a new document whose
 * single root element is named by THIRD_PARTY_STRING, so reading and writing share one set of
 * attribute names.
 */
package com.mathworks.deployment.widgets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SupportPackageThirdPartyData {
    private String fName;
    private String fUrl;
    private String fDownloadUrl;

    private static final String NAME_STRING = "name";
    private static final String URL_STRING = "url";
    private static final String DOWNLOAD_URL_STRING = "downloadurl";
    public static final String THIRD_PARTY_STRING = "thirdparty";

    // Argument list constructor
    public SupportPackageThirdPartyData(String name, String url, String downloadUrl) {
        fName = name;
        fUrl = url;
        fDownloadUrl = downloadUrl;
    }

    // DOM element constructor
    public SupportPackageThirdPartyData(Element thirdParty) {
        // Element.getAttribute returns an empty string, not null, for a missing attribute, so an
        // entry built from a DOM element never holds null fields.
        fName = thirdParty.getAttribute(NAME_STRING);
        fUrl = thirdParty.getAttribute(URL_STRING);
        fDownloadUrl = thirdParty.getAttribute(DOWNLOAD_URL_STRING);
    }

    // Builds an XML document holding this entry's attributes
    public Document getXML() {
        // If the parser factory cannot be configured, the catch block leaves this unset and the
        // method returns null.
        Document doc = null;
        try {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            final DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.newDocument();
            final Element ele = doc.createElement(THIRD_PARTY_STRING);
            doc.appendChild(ele);
            ele.setAttribute( NAME_STRING, fName);
            ele.setAttribute( URL_STRING, fUrl);
            ele.setAttribute( DOWNLOAD_URL_STRING, fDownloadUrl);

        } catch (ParserConfigurationException pce) {}
        return doc;
    }

    //getter functions
    public String getName() {
        return fName;
    }

    public String getUrl() {
        return fUrl;
    }

    public String getDownloadUrl() {
        return fDownloadUrl;
    }
}
