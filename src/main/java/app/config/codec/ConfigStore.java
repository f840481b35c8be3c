package app.config.codec;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's configuration (config_store.json, an asset): where each part finds its files, by key. */
public final class ConfigStore {
    public static final String CONFIG_ASSET = "config_store.json";
    private static ConfigStore instance;

    public JSONObject config = new JSONObject();

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
            try {
                instance.config = new JSONObject(AssetUtils.readAsset(CONFIG_ASSET, context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public String lookup(String key) {
        return config.optString(key, "");
    }

    /** The value of the key; where there is none, the key itself when keepKey is set, else "". */
    public String resolveKey(String key, boolean keepKey) {
        return config.has(key) ? lookup(key) : keepKey ? key : "";
    }

    /** The value of name in the group of the given type. */
    public String getGroupValue(String name, String type) {
        JSONObject group = config.optJSONObject(type);
        return group == null ? "" : group.optString(name, "");
    }
}
