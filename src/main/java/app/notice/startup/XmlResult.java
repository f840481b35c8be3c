/*
 * A type whose constructor takes a map of string keys to string values.
 */
package app.notice.startup;

import java.util.HashMap;

public class XmlResult {
    public XmlResult(HashMap<String, String> values) {
    }
}
