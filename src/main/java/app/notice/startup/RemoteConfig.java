/*
 * Loads a configuration from JSON and builds three lists from it: groups of entries, items whose
 * fields are flattened into string maps, and rules holding key and id lists. load gets raw text
 * from a bundled asset through readAssetConfig, or from an element of an XML file in the app's
 * files directory through readFileConfig. fromJson hands that text to parseJson, which fills the
 * lists through parseGroups, parseEntries and parseRules, each clearing its list before refilling
 * it. A config counts as parsed only when all three arrays are present and non-empty. Lookups go
 * through findEntry, which matches group name and entry id without regard to case.
 */
package app.notice.startup;

import app.config.codec.JsonUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {
    /**
     * One item read from a JSON object; its fields are also copied into params as strings so
     * callers can read everything, extra values included, from a single map.
     */
    public static class ConfigItem {
        public String name;
        public String type;
        public String value;
        public String[] tags = null;
        public int priority;
        public final HashMap<String, String> params = new HashMap<String, String>();
        public HashMap<String, String> extras = null;

        /**
         * Missing fields fall back to the JsonUtils defaults, "" for strings and 100 for priority;
         * this always returns true, and a JSON error in the extras part is printed while the rest
         * of the item is kept.
         */
        public boolean parse(JSONObject json) {
            name = JsonUtils.getJsonString(json,
                    StringDecoder2.decode(new byte[]{}, 108),
                    "");
            value = JsonUtils.getJsonString(json,
                    StringDecoder.decode(new byte[]{}, 31),
                    "");
            type = JsonUtils.getJsonString(json,
                    StringDecoder2.decode(new byte[]{}, 48),
                    "");
            priority = JsonUtils.getJsonInt(json,
                    StringDecoder.decode(new byte[]{}, 31),
                    100);

            String tagsStr = JsonUtils.getJsonString(json,
                    StringDecoder2.decode(new byte[]{}, 32),
                    "");
            // tags stays null when the tag string is missing or empty, which also skips the join
            // step and its params key below.
            if (!TextUtils.isEmpty(tagsStr)) {
                tags = tagsStr.split(StringDecoder.decode(new byte[]{}, 111));
            }

            params.put(StringDecoder.decode(new byte[]{}, 4), name);
            params.put(StringDecoder.decode(new byte[]{}, 35), value);
            params.put(StringDecoder.decode(new byte[]{}, 61), type);
            // Priority is stored as decimal text, so the default 100 becomes "100".
            params.put(StringDecoder2.decode(new byte[]{}, 31), "" + priority);

            // Join the tags again with a separator, dropping the trailing one
            String tagsJson = "";
            // A separator is appended after every tag and exactly one trailing character is cut,
            // e.g. tags a and b give a, sep, b, sep before the cut, so the result has no trailing
            // separator only while the separator is one character long.
            if (tags != null) {
                for (String s : tags) {
                    tagsJson += s;
                    tagsJson += StringDecoder2.decode(new byte[]{}, 98);
                }
                tagsJson = tagsJson.substring(0, tagsJson.length() - 1);
                params.put(StringDecoder.decode(new byte[]{}, 126), tagsJson);
            }

            if (json.has(StringDecoder.decode(new byte[]{}, 166))) {
                try {
                    // The map is created before the nested object is read, so a failed read leaves
                    // extras as an empty map rather than null.
                    extras = new HashMap<String, String>();
                    JSONObject extra = json.getJSONObject(StringDecoder.decode(new byte[]{}, 91));
                    JSONArray array = extra.names();
                    if (array != null) {
                        for (int i = 0; i < array.length(); ++i) {
                            extras.put(array.getString(i), extra.getString(array.getString(i)));
                            // Extra keys are written after the fixed keys, so an extra key equal
                            // to one of them replaces that value in params.
                            params.put(array.getString(i), extra.getString(array.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    /**
     * One entry inside a group; groupName is not read from the JSON but set by the owning
     * ConfigGroup before parse runs.
     */
    public static class ConfigEntry {
        public String id;
        public String label;
        public String description;
        public String groupName;
        public int level;

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }

        /**
         * Missing strings default to "" and level to -1; this always returns true, so every
         * readable entry object is kept.
         */
        public boolean parse(JSONObject json) {
            id = JsonUtils.getJsonString(json,
                    StringDecoder2.decode(new byte[]{}, 63),
                    "");
            label = JsonUtils.getJsonString(json,
                    StringDecoder.decode(new byte[]{}, 37),
                    "");
            JsonUtils.getJsonString(json,
                    StringDecoder.decode(new byte[]{}, 18),
                    "");
            description = JsonUtils.getJsonString(json,
                    StringDecoder.decode(new byte[]{}, 73),
                    "");
            JsonUtils.getJsonInt(json,
                    StringDecoder2.decode(new byte[]{}, 14),
                    -1);
            level = JsonUtils.getJsonInt(json,
                    StringDecoder.decode(new byte[]{}, 226),
                    -1);

            return true;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * A named group whose entries come from a nested JSON array.
     */
    public static class ConfigGroup {
        public String name;
        public final ArrayList<ConfigEntry> entries = new ArrayList<ConfigEntry>();

        public boolean parse(JSONObject json) {
            name = JsonUtils.getJsonString(json,
                    StringDecoder2.decode(new byte[]{}, 18),
                    "");
            JsonUtils.getJsonString(json,
                    StringDecoder2.decode(new byte[]{}, 64),
                    "");
            JsonUtils.getJsonString(json,
                    StringDecoder.decode(new byte[]{}, 230),
                    "");

            // parse returns false only when the entries key is absent, which makes parseGroups
            // drop the group; a failure while reading the array is printed and the group is still
            // kept, possibly with no entries.
            if (json.has(StringDecoder2.decode(new byte[]{}, 250))) {
                try {
                    JSONArray items = json.getJSONArray(StringDecoder.decode(new byte[]{}, 55));
                    parseEntries(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Each entry copies the current name, so name must already be set; parse does this before
         * calling here. Entries are appended without clearing, and an object that can't be read is
         * skipped while later ones still load.
         */
        public void parseEntries(JSONArray items) {
            for (int i = 0; i < items.length(); ++i) {
                try {
                    ConfigEntry entry = new ConfigEntry();
                    // Each entry remembers the name of the group it belongs to
                    entry.groupName = name;
                    if (entry.parse(items.getJSONObject(i))) {
                        entries.add(entry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Linear scan returning the first case-insensitive id match, or null for an empty list or
         * no match; a null id matches nothing.
         */
        public ConfigEntry findEntry(String id) {
            if (entries.size() > 0) {
                for (int i = 0; i < entries.size(); ++i) {
                    ConfigEntry entry = entries.get(i);
                    if (entry.id.equalsIgnoreCase(id)) {
                        return entry;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Keys come from a required array and ids from an optional one. If the required array is
     * missing, the exception is printed, both lists stay empty and the rule is still kept, since
     * parse always returns true; a failure partway keeps the values added so far.
     */
    public static class Rule {
        public final ArrayList<Integer> ids = new ArrayList<Integer>();
        public final ArrayList<String> keys = new ArrayList<String>();

        public boolean parse(JSONObject json) {
            JsonUtils.getJsonString(json,
                    StringDecoder.decode(new byte[]{}, 221),
                    "");

            try {
                JSONArray typids = json.getJSONArray(StringDecoder.decode(new byte[]{118, 31, 123, 8}, 5));
                for (int i = 0; i < typids.length(); ++i) {
                    keys.add(typids.getString(i));
                }

                if (json.has(StringDecoder.decode(new byte[]{}, 36))) {
                    JSONArray array = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 70));
                    for (int i = 0; i < array.length(); ++i) {
                        ids.add(array.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * Unlike its siblings this list type is an inner class, so its instances belong to an
     * enclosing RemoteConfig.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {
    }

    public static class RuleList extends ArrayList<Rule> {
    }

    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigItemList entries = new ConfigItemList();
    public final RuleList rules = new RuleList();
    /**
     * Set by fromJson to the whole JSON text that parsed successfully.
     */
    public String version;
    /**
     * Stays false unless the JSON carries the flag with value 1.
     */
    public boolean enabled = false;

    /**
     * The asset root listing is checked for the name before opening, so an absent asset returns
     * null instead of throwing; the buffer is sized by available(), filled by one read and decoded
     * as UTF-8, and any IOException also gives null.
     */
    static public String readAssetConfig(Context context) {

        try {
            String assetFile = StringDecoder2.decode(new byte[]{}, 189);
            String[] list = context.getAssets().list("");

            boolean find = false;
            if (list != null) {
                for (String s : list) {
                    if (s.equals(assetFile)) {
                        find = true;
                        break;
                    }
                }
            }

            if (find) {
                InputStream assetStream = context.getAssets().open(assetFile);
                int size = assetStream.available();
                byte[] buffer = new byte[size];
                assetStream.read(buffer);
                assetStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null or empty text returns null without parsing, and when parseJson reports failure the
     * partly filled object is discarded.
     */
    static public RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        RemoteConfig config = new RemoteConfig();
        if (config.parseJson(json)) {
            config.version = json;
            return config;
        }

        return null;
    }

    // Reads the config text stored inside an XML file in the app's files directory
    static public String readFileConfig(Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator +
                StringDecoder.decode(new byte[]{}, 25);
        File localConfig = new File(filePath);

        Element root;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // With this feature documents containing a DOCTYPE fail to parse; if the parser
            // rejects the feature, the factory is used without it.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the platform parser does not support this feature
        }
        // The stream is closed by try-with-resources, and any exception, such as a missing file or
        // malformed XML, is swallowed so the method returns null.
        try (InputStream stream = new FileInputStream(localConfig)) {
            DocumentBuilder documentBuilder =
                    factory.newDocumentBuilder();
            Document doc = documentBuilder.parse(stream);
            root = doc.getDocumentElement();

            String rootTag = StringDecoder2.decode(new byte[]{}, 50);
            // Takes the first matching element anywhere under the root and returns its whole text
            // content; when none matches, item(0) is null and the method returns null.
            NodeList firstList = root.getElementsByTagName(rootTag);
            if (firstList != null) {
                root = (Element) firstList.item(0);
                if (root != null) {
                    return root.getTextContent();
                }
            }
        } catch (Exception exception) {
        }

        return null;
    }

    // Prefers the bundled asset config when it is enabled, otherwise falls back to the local file
    static public RemoteConfig load(Context context) {
        // Trace: an asset that parses but is disabled, with no usable local file, falls through to
        // the last return and is still returned; if the asset did not parse either, the result is
        // null.
        RemoteConfig assetConfig = fromJson(readAssetConfig(context));
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }

        RemoteConfig localConfig = fromJson(readFileConfig(context));
        if (localConfig != null) {
            return localConfig;
        }

        return assetConfig;
    }

    public RemoteConfig() {
        StringDecoder.decode(new byte[]{}, 59);
    }

    /**
     * Returns true whenever the input array is non-empty, even if every group was dropped, e.g.
     * one object lacking the entries key leaves groups empty but still reports success.
     */
    public final boolean parseGroups(JSONArray array) {
        groups.clear();
        for (int i = 0; i < array.length(); ++i) {
            try {
                ConfigGroup group = new ConfigGroup();
                if (group.parse(array.getJSONObject(i))) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Same pattern as parseGroups: clear, keep each readable item, and report success from the
     * input length alone.
     */
    public final boolean parseEntries(JSONArray array) {
        entries.clear();
        for (int i = 0; i < array.length(); ++i) {
            try {
                ConfigItem entry = new ConfigItem();
                if (entry.parse(array.getJSONObject(i))) {
                    entries.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Same pattern again; since Rule.parse always returns true, every readable object becomes a
     * rule.
     */
    public final boolean parseRules(JSONArray array) {
        rules.clear();
        for (int i = 0; i < array.length(); ++i) {
            try {
                Rule rule = new Rule();
                if (rule.parse(array.getJSONObject(i))) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    // Valid only when groups, entries and rules are all present and non-empty
    public final boolean parseJson(String json) {
        // Each flag is set only after its section parses, so an exception in a later read leaves
        // earlier flags standing; e.g. groups and entries succeed but the rules read throws,
        // rulesOk stays false and the result is false.
        boolean groupOk = false;
        boolean entrysOk = false;
        boolean rulesOk = false;
        try {
            JSONObject object = new JSONObject(json);
            if (object.has(StringDecoder2.decode(new byte[]{}, 203))) {
                JSONArray groups = object.getJSONArray(StringDecoder2.decode(new byte[]{}, 97));
                groupOk = parseGroups(groups);
            }

            if (object.has(StringDecoder2.decode(new byte[]{}, 248))) {
                JSONArray array = object.getJSONArray(
                        StringDecoder.decode(new byte[]{}, 64));
                entrysOk = parseEntries(array);
            }

            if (object.has(StringDecoder2.decode(new byte[]{}, 77))) {
                JSONArray rules = object.getJSONArray(StringDecoder2.decode(new byte[]{}, 72));
                rulesOk = parseRules(rules);
            }

            if (object.has(StringDecoder2.decode(new byte[]{}, 124))) {
                // Any integer other than 1 clears enabled; a value that is not an integer throws
                // and ends the remaining reads.
                enabled = object.getInt(StringDecoder2.decode(new byte[]{}, 137)) == 1 ? true : false;
            }

            if (object.has(StringDecoder.decode(new byte[]{}, 130))) {
                object.getString(StringDecoder.decode(new byte[]{}, 122));
            }

            if (object.has(StringDecoder2.decode(new byte[]{}, 74))) {
                object.getString(StringDecoder2.decode(new byte[]{}, 67));
            }

            if (object.has(StringDecoder.decode(new byte[]{}, 249))) {
                object.getString(StringDecoder2.decode(new byte[]{}, 43));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!groupOk || !entrysOk || !rulesOk) {
            return false;
        }

        return true;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Both arguments must be non-empty. The first group whose name matches, compared in lower
     * case, decides the result: if it lacks the id, null is returned without checking later groups
     * of the same name.
     */
    public ConfigEntry findEntry(String source, String id) {
        if (groups.size() > 0) {
            if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(id)) {
                for (int i = 0; i < groups.size(); ++i) {
                    if (groups.get(i) != null && groups.get(i).name.toLowerCase().equals(source.toLowerCase())) {
                        return groups.get(i).findEntry(id);
                    }
                }
            }
        }

        return null;
    }
}
