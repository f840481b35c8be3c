/*
 * Reads string configuration through a native lookup and exposes it either as raw text or as
 * single values taken from a JSON object. fetchConfig is the one path to the native method: it
 * logs each request and result, and returns an empty string unless the ad SDK manager reports
 * enabled and the native call yields a non-null value. getDefaultConfig and getConfigValue call
 * fetchConfig with fixed keys, and getConfigValue then parses the result as JSON. One static
 * callback, replaced by setCallback, is invoked by notifyCallback.
 */
package com.gardadex;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.Logger;

import android.text.TextUtils;

import com.bridge.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig {
    /**
     * Holds only the most recently registered callback; passing null to setCallback clears it.
     */
    private static ConfigCallback callback;

    private RemoteConfig() {

    }

    public interface ConfigCallback {
        void onUpdate();
    }

    /**
     * The result is never null: it is empty when the SDK is disabled, the native method cannot be
     * linked, or the native call returns null.
     */
    public static String fetchConfig(String name) {
        String str = "";
        String message = StringDecoder.decode(new byte[]{}, 116) + name;
        Logger.logNote(StringDecoder.decode(new byte[]{}, 50), message);
        if (AdSdkManager.getInstance().isEnabled()) {
            String config;
            try {
                config = OITouBSTVVbfDbpt(name);
            } catch (UnsatisfiedLinkError e) {
                // the native library is not in this copy (stubs/com/bridge/NativeBridge loads none): no remote value
                config = null;
            }

            message = StringDecoder2.decode(new byte[]{}, 86) + name + StringDecoder.decode(new byte[]{}, 57) + config;
            Logger.logNote(StringDecoder.decode(new byte[]{}, 221), message);

            if (config != null) {
                str = config;
            }
        }
        return str;
    }

    public static void setCallback(ConfigCallback configCallback) {
        callback = configCallback;
    }

    public static native String OITouBSTVVbfDbpt(String str);

    public static void init() {
        NativeBridge.init();
    }

    public static String getDefaultConfig() {
        return fetchConfig(StringDecoder.decode(new byte[]{}, 75));
    }

    public static void notifyCallback() {
        // Reading the field once into a local means a setCallback(null) between the check and the
        // call cannot lead to a NullPointerException here.
        ConfigCallback current = callback;
        if (current != null) {
            current.onUpdate();
        }
    }

    /**
     * Returns the value under key as text, or an empty string when the config is empty, is not
     * valid JSON, or lacks the key; for {"a":5}, key "a" gives "5" through String.valueOf, and a
     * JSON null gives "null".
     */
    public static String getConfigValue(String key) {
        String str = "";

        String configStr = fetchConfig(StringDecoder2.decode(new byte[]{}, 68));
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject jSONObject = new JSONObject(configStr);
                if (jSONObject.has(key)) {
                    str = String.valueOf(jSONObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String message = StringDecoder.decode(new byte[]{}, 128) + key + StringDecoder2.decode(new byte[]{}, 203) + str;
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 114), message);

        return str;
    }
}
