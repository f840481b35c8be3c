/*
 * Counts one specific event type in KeyValueStore and relays it to a registered listener.
 * reportEvent logs every call, but it acts only when the event name equals a decoded constant and
 * param is non-null. In that case it runs incrementCount, then recordCount, then notifies the
 * listener if allowedKeys contains that name. setListener and setAllowedKeys must run before such
 * an event for the listener to hear it. Both keep the previous value when given null, and
 * setAllowedKeys also keeps it when given an empty list.
 */
package ad.bridge.core;

import app.config.codec.KeyValueStore;
import app.config.codec.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class StatsManager {

    public static StatsManager instance;

    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }

        return instance;
    }

    /**
     * Held on the shared singleton, so one listener serves every reporter; setListener can replace
     * it but never clear it.
     */
    public StatsApi.StatsListener listener;
    public ArrayList<String> allowedKeys;

    /**
     * 统计匹配的事件，并在事件被允许时通知监听器
     */
    public void reportEvent(String eventName, HashMap<String, String> param) {
        Logger.logNote(StringDecoder.decode(new byte[]{}, 213),
                StringDecoder2.decode(new byte[]{}, 145) + eventName + StringDecoder.decode(new byte[]{}, 121) + param);

        if (StringDecoder2.decode(new byte[]{}, 209).equals(eventName) && param != null) {
            incrementCount(param);
            recordCount(param);

            if (allowedKeys != null && allowedKeys.contains(eventName)) {
                if (listener != null) {
                    listener.onEvent(eventName, param);
                }
            }
        }
    }

    public final void incrementCount(HashMap<String, String> param) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 110) + param);
        // A param value becomes part of the counter key; if that entry is absent, concatenation
        // makes the key the prefix plus the text "null".
        String key = param.get(StringDecoder.decode(new byte[]{}, 71));
        // Example: a stored 4 is written back as 5; an absent entry reads as 0 and is written as
        // 1.
        int count = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 198) + key, 0);
        count = count + 1;
        KeyValueStore.putInt(StringDecoder2.decode(new byte[]{}, 86) + key, count);
    }

    public void setAllowedKeys(ArrayList<String> allowedKeys) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 37) + allowedKeys);

        if (allowedKeys != null && allowedKeys.size() > 0) {
            this.allowedKeys = allowedKeys;
        }
    }

    public void setListener(StatsApi.StatsListener listener) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 5) + listener);

        if (listener != null) {
            this.listener = listener;
        }
    }

    public final void recordCount(HashMap<String, String> param) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 77) + param);

        String key = param.get(StringDecoder2.decode(new byte[]{}, 36));
        String userId = param.get(StringDecoder.decode(new byte[]{}, 19));

        // Counts only when the user id is present, non-empty and not equal to a decoded sentinel
        // value.
        if (!TextUtils.isEmpty(userId) && !StringDecoder.decode(new byte[]{}, 148).equals(userId)) {
            int count = KeyValueStore.getInt(StringDecoder2.decode(new byte[]{}, 212) + key, 0);
            count = count + 1;
            KeyValueStore.putInt(StringDecoder2.decode(new byte[]{}, 126) + key, count);
        }
    }
}
