/*
 * Wraps one shared SharedPreferences file, holding scalar values under per-package keys and string
 * sets and JSON-encoded maps under raw keys. init must run before any other method, because every
 * accessor goes through the static prefs field. The scalar setters use commit, which writes
 * synchronously, while putStringSet and putJsonMap use apply, which writes in the background.
 * putJsonMap stores a map as JSON text, and getNestedMap reads such text back as a map of string
 * maps, reparsing each inner value with parseStringMap.
 */
package app.config.codec;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;

public class PrefsHelper {

    /**
     * Null until init runs; every other method reads it without a check.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first call opens the file; contexts passed to later calls are ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{},212), Context.MODE_PRIVATE);
        }
    }

    /**
     * Joins the parts with no separator, so prefix "ab" with key "c" and prefix "a" with key "bc"
     * address the same entry.
     */
    public static String buildKey(String package_name, String key) {
        return package_name + key;
    }

    public static boolean hasKey(String package_name, String key) {
        return prefs.contains(buildKey(package_name, key));
    }

    public static void putString(String package_name, String key, String value) {
        prefs.edit().putString(buildKey(package_name, key), value).commit();
    }

    public static void putBoolean(String package_name, String key, boolean value) {
        prefs.edit().putBoolean(buildKey(package_name, key), value).commit();
    }

    public static long getLong(String package_name, String key, long default_value) {
        return prefs.getLong(buildKey(package_name, key), default_value);
    }

    public static void putLong(String package_name, String key, long value) {
        prefs.edit().putLong(buildKey(package_name, key), value).commit();
    }

    public static void putInt(String package_name, String key, int value) {
        prefs.edit().putInt(buildKey(package_name, key), value).commit();
    }

    /**
     * Unlike the scalar accessors, the set and JSON-map methods use key as given, without a
     * package prefix.
     */
    public static void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public static boolean getBoolean(String package_name, String key, boolean default_value) {
        return prefs.getBoolean(buildKey(package_name, key), default_value);
    }

    public static int getInt(String package_name, String key, int default_value) {
        return prefs.getInt(buildKey(package_name, key), default_value);
    }

    public static Set<String> getStringSet(String key, Set<String> default_value) {
        return prefs.getStringSet(key, default_value);
    }

    public static String getString(String package_name, String key, String default_value) {
        return prefs.getString(buildKey(package_name, key), default_value);
    }

    public static <K, V> void putJsonMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor =  prefs.edit();
        try {
            // If the map can't be converted, the error is logged and nothing is written, though
            // apply still runs on the empty edit.
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Flattens one JSON object into a map of strings; text that isn't a JSON object yields an
     * empty map, and a value that can't be read as a string stops the loop, returning the entries
     * read so far.
     */
    public static HashMap<String, String> parseStringMap(String inputString) {
        HashMap<String, String> stringMap = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(inputString);

            Iterator<?> keys = jsonObject.keys();

            while( keys.hasNext() ) {
                String key = (String)keys.next();
                String value = jsonObject.getString(key);
                stringMap.put(key, value);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stringMap;
    }

    /**
     * Returns null when key is missing or holds empty text; otherwise each top-level value is read
     * as text and parsed into an inner map, so an inner value that isn't a JSON object becomes an
     * empty map.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String rawJson = prefs.getString(key, "");
        if (rawJson.length() > 0) {
            Map<String, HashMap<String, String>> stringMap = new HashMap<String, HashMap<String, String>>();
            try {
                JSONObject jsonObject = new JSONObject(rawJson);

                Iterator<?> keys = jsonObject.keys();

                while( keys.hasNext() ) {
                    String mapkey = (String)keys.next();
                    String nestedJSON = jsonObject.getString(mapkey);
                    stringMap.put(mapkey, parseStringMap(nestedJSON));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The cast holds because stringMap was created as a HashMap.
            return (HashMap<String, HashMap<String, String>>) stringMap;
        }
        return null;
    }
}
