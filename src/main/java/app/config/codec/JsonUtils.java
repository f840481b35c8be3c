/*
 * Reads typed values from a JSONObject and falls back to the caller's default instead of throwing.
 */
package app.config.codec;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class JsonUtils {

    /**
     * Returns defaultValue both when key is absent and when its value can't be read as a string,
     * so callers never see a JSONException.
     */
    public static String getJsonString(JSONObject json, String key, String defaultValue) {
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * A value that can't be read as an int, such as "abc", is logged and replaced by defaultValue.
     */
    public static int getJsonInt(JSONObject json, String key, int defaultValue) {
        if (json.has(key)) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

}
