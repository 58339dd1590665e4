/*
 * Parses XML held in a StringBuffer into a DOM tree and keeps every "Linha" element for
 * subclasses, which walk that list and copy child-element text into their own objects. The
 * constructor parses once and stores the result in the shared linhas field, so subclasses must
 * treat a null field as a failed parse. getElementText is the single text lookup every subclass
 * uses. convertStreamToString is a separate helper that reads a UTF-8 stream into a String.
 */
package br.com.valridex.azcomanda.xmlreader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlReader {
    /**
     * Live DOM list of all Linha elements at any depth, in document order; stays null if anything
     * in the constructor threw.
     */
    protected NodeList linhas;

    public XmlReader(StringBuffer xml) {
        try {
            Document doc = loadXMLFromString(xml);
            // Merges adjacent text nodes so that getElementText, which reads only the first child,
            // sees a run of plain text as one node.
            doc.getDocumentElement().normalize();
            linhas = doc.getElementsByTagName("Linha");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Document loadXMLFromString(StringBuffer xml) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // reject DOCTYPE declarations so no external entities get resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // parser does not support this feature
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        InputSource is = new InputSource(new StringReader(xml.toString()));
        // Malformed input surfaces here as SAXException or IOException; the constructor catches
        // it.
        return builder.parse(is);
    }

    protected String getElementText(Element eElement, String node) {
        try {
            Node nValue;

            // Searches all descendants, not only direct children, so item(0) is the first matching
            // tag at any depth below the row.
            NodeList nlList = eElement.getElementsByTagName(node);
            if (nlList.item(0) == null)
                return "";
            nlList = nlList.item(0).getChildNodes();
            nValue = nlList.item(0);
            // getNodeValue gives the text for a text or CDATA child but null when the first child
            // is an element, so that case returns null; an empty tag such as <NOME></NOME> has no
            // child and falls through to "".
            if (nValue != null)
                return nValue.getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    // readLine strips each terminator, so "a\r\nb" becomes "a\nb\n": every line,
                    // the last included, ends with a single newline.
                    sb.append(line).append("\n");
                }
            } finally {
                // The stream is closed even when reading throws, and the exception still
                // propagates to the caller.
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }
}
