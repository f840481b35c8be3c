/*
 * Gives callers one entry point for statistics. Event reporting and the listener and allowed-key
 * setup are forwarded to the StatsManager singleton. The getters read flags, counts and times
 * straight from KeyValueStore, each under a decoded prefix joined to the caller's key.
 */
package ad.bridge.core;

import app.config.codec.KeyValueStore;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

public class StatsApi {

    /**
     * Created lazily in getInstance, and public, so it can also be assigned directly.
     */
    public static StatsApi instance;

    public static StatsApi getInstance() {
        if (instance == null) {
            instance = new StatsApi();
        }

        return instance;
    }

    public void reportEvent(String eventName, HashMap<String, String> param) {
        StatsManager.getInstance().reportEvent(eventName, param);
    }

    public void setListener(StatsListener listener) {
        StatsManager.getInstance().setListener(listener);
    }

    public void setAllowedKeys(ArrayList<String> allowedKeys) {
        StatsManager.getInstance().setAllowedKeys(allowedKeys);
    }

    public boolean getFlag(String key) {
        // A missing entry reads as false, and the two int getters below read a missing entry as 0.
        return KeyValueStore.getBoolean(StringDecoder.decode(new byte[]{}, 90) + key, false);
    }

    public int getCount(String key) {
        return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 95) + key, 0);
    }

    public int getCounter(String key) {
        return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 103) + key, 0);
    }

    public long getTimeStat(String key) {
        // Defaults to -1 rather than 0, so a caller can tell an absent time from a stored zero.
        return KeyValueStore.getLong(StringDecoder2.decode(new byte[]{}, 165) + key, -1);
    }

    /**
     * Listener
     */
    public interface StatsListener {

        void onEvent(String eventName, HashMap<String, String> param);

    }

}
