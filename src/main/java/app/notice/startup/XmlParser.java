/*
 * Parses an XML string into a flat map from the name of each direct child element of the root to
 * the value of that child's first node, and answers lookups with a fallback default. The static
 * factory turns empty input or a failed parse into null, so callers test for null instead of
 * handling exceptions.
 */
package app.notice.startup;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlParser {

    public final HashMap<String, String> values = new HashMap<>();

    public static XmlParser parse(String xml) {
        // A null or zero-length string returns null before any parser is built.
        if (TextUtils.isEmpty(xml)) {
            return null;
        }

        XmlParser parser = new XmlParser();
        if (parser.parseXml(xml)) {
            return parser;
        } else {
            return null;
        }
    }

    /**
     * Returns false only when the builder cannot be configured or the input fails to parse; a root
     * with no child elements still returns true.
     */
    public final boolean parseXml(String xml) {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            Document doc = builder.parse(is);
            Element element = doc.getDocumentElement();
            if (element != null) {
                NodeList nodeList = element.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node != null) {
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element propertyElement = (Element) node;
                            // An empty element such as <a/> has no first child, so its name never
                            // enters the map.
                            if(null == propertyElement.getFirstChild())
                                continue;

                            // For <a>x</a> this stores a → x; if the first child is an element,
                            // its node value is null and null is stored; a repeated tag name
                            // overwrites the earlier entry.
                            values.put(propertyElement.getNodeName(), propertyElement.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getValue(String key, String defaultValue) {
        // Because this tests containsKey, a key stored with a null value returns null, not the
        // default.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defaultValue;
    }
}
