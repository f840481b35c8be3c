/*
 * Loads XML configuration text, first from the app's private files and otherwise from its assets,
 * and parses it with a pull parser into two collections. Simple elements with text become entries
 * in values, keyed by tag name. Each block that opens with one decoded tag becomes a ConfigItem
 * appended to items. load must run before findItem, getItems or getItemCount can return anything.
 * Each call only adds to the existing map and list, so repeated calls accumulate, and a parse or
 * number error stops loading but keeps what was already stored.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConfigParser {

    /**
     * Text is trimmed before it is stored, and a later tag with the same name overwrites the
     * earlier value.
     */
    public HashMap<String, String> values = new HashMap<>();
    public List<ConfigItem> items = new ArrayList<>();
    /**
     * Holds the raw text of the last file that was read successfully, and stays null if no read
     * has succeeded.
     */
    public String source = null;

    public ConfigParser() {
    }

    public String getSource() {
        return source;
    }

    /**
     * Scans the list in order and returns the first item whose id matches, or null if none does.
     * An item with no id tag keeps id 0, so findItem(0) can return it.
     */
    public ConfigItem findItem(int id) {
        for (ConfigItem item : items) {
            if (item == null) continue;;
            if (item.getId() == id) return item;
        }
        return null;
    }

    public int getItemCount() {
        return items.size();
    }

    public void load(Context context, String fileName) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String content = readText(context, fileName);
            // A null result means neither private storage nor assets yielded the file, so source
            // and both collections stay unchanged.
            if (content == null) return;
            source = content;
            StringReader reader = new StringReader(content);
            parser.setInput(reader);

            int eventType = parser.getEventType();
            String elementName;

            // top-level values are stored by tag name until an item tag starts
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                elementName = parser.getName();
                // The event after a start tag decides what happens next: TEXT means a value to
                // store, while a nested START_TAG is handled by the loop on its next pass.
                eventType = parser.next();

                // Tags equal to this decoded name are passed over without storing their text.
                if (StringDecoder2.decode(new byte[] {}, 214).equals(elementName)) {
                    continue;
                }
                if (!StringDecoder.decode(new byte[] {}, 81).equals(elementName)) {
                    // For example, <x> 12 </x> stores values["x"] = "12". An empty element yields
                    // END_TAG here, so nothing is stored.
                    if (eventType == XmlPullParser.TEXT) {
                        String val = parser.getText();
                        if (val != null) {
                            val = val.trim();
                            values.put(elementName, val);
                        }
                    }
                    continue;
                }

                // parse Items
                ConfigItem item = null;

                // Collects the child tags of one item block until the closing tag decoded from key
                // 106 arrives.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        elementName = parser.getName();
                        // the event after the text is skipped by the next() at the loop's end
                        if (parser.next() == XmlPullParser.TEXT) {
                            String value = parser.getText();
                            if (value != null) {
                                value = value.trim();

                                // The item is created only when a child carries text, so a block
                                // whose children have no text adds nothing to items.
                                if (item == null) item = new ConfigItem();
                                if (StringDecoder.decode(new byte[] {}, 36).equals(elementName)) {
                                    // If parseInt or parseFloat fails on non-numeric text, the
                                    // exception reaches the outer catch, loading ends and the
                                    // partly built item is lost. Child tags that are not
                                    // recognised are ignored.
                                    item.setId(Integer.parseInt(value));
                                } else if (StringDecoder.decode(new byte[] {}, 8).equals(elementName)) {
                                    item.setPriority(Integer.parseInt(value));
                                } else if (StringDecoder2.decode(new byte[] {}, 241).equals(elementName)) {
                                    item.setName(value.trim());
                                } else if (StringDecoder2.decode(new byte[] {}, 124).equals(elementName)) {
                                    item.setValue(value.trim());
                                } else if (StringDecoder.decode(new byte[] {}, 32).equals(elementName)) {
                                    item.setWeight(Float.parseFloat(value.trim()));
                                }
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (StringDecoder.decode(new byte[] {}, 106).equals(parser.getName())) {
                            // After break, eventType is still this END_TAG, which is not a
                            // START_TAG, so the outer loop advances past it.
                            if (item != null) items.add(item);
                            break;
                        }
                    }
                    eventType = parser.next();
                }
            }

        } catch (Exception e) {
            // The exception is logged and not rethrown, so callers cannot tell a partial load from
            // a full one.
            Log.e(StringDecoder.decode(new byte[] {}, 252), e.toString());
        }
    }

    /**
     * Reads the whole file as text in the platform default charset, trying private file storage
     * first and bundled assets second. It returns null when both attempts throw IOException, and
     * the buffer size comes from available().
     */
    public final String readText(Context context, String fileName) {
        try {
            FileInputStream fis = context.openFileInput(fileName);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            fis.close();

            return new String(buffer);

        } catch (IOException e) {
            try {
                InputStream fis = context.getAssets().open(fileName);
                int length = fis.available();
                byte[] buffer = new byte[length];
                fis.read(buffer);
                fis.close();

                return new String(buffer);
            } catch (IOException ee) {
                ee.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns the live list, so changes made by a caller also affect findItem and getItemCount.
     */
    public List<ConfigItem> getItems() {
        return items;
    }

    /**
     * Fields start at 0 or an empty string, and load changes only those whose child tag carried
     * text.
     */
    public static class ConfigItem {
        public int id;
        public String value = "";
        public int priority;
        public String name = "";
        public float weight = 0.0f;

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public ConfigItem() {

        }

        public String getValue() {
            return value;
        }

        public int getId() {
            return id;
        }

        public int getPriority() {
            return priority;
        }

        public void setValue(String val) {
            value = val;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        /**
         * Joins each field after a decoded label, in the order id, priority, name, value, weight.
         */
        public String describe() {
            return StringDecoder2.decode(new byte[] {}, 221) + id
                    + StringDecoder2.decode(new byte[] {}, 30) + priority
                    + StringDecoder.decode(new byte[] {}, 199) + name
                    + StringDecoder2.decode(new byte[] {}, 36) + value
                    + StringDecoder.decode(new byte[] {}, 41) + weight
                    + StringDecoder2.decode(new byte[] {}, 139);
        }
    }
}
