package app.stats;

import sdk.app.engine.tracking.model.Channel;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.codec.AssetUtils;
import app.lifecycle.bridge.AdSdkManager;
import app.settings.facade.SettingsFacade;

/**
 * The conversion rules in force: whether they run, and their channels. Read when created from the shipped asset that
 * config_store.json names under CONFIG_KEY, its JSON names those of the fields; none or an unreadable one leaves them off.
 */
public class ConversionRules {
    public static final String CONFIG_KEY = "conversion_rules";
    public static ConversionRules instance;
    public boolean enabled = false;
    public CopyOnWriteArrayList<Channel> channels = new CopyOnWriteArrayList<>();

    public static ConversionRules getInstance() {
        if (instance == null) {
            instance = new ConversionRules();
        }
        return instance;
    }

    public ConversionRules() {
        try {
            JSONObject json = new JSONObject(AssetUtils.readAsset(SettingsFacade.getDefault().decrypt(CONFIG_KEY),
                    AdSdkManager.getInstance().getAppContext()));
            JSONArray list = json.getJSONArray("channels");
            for (int i = 0; i < list.length(); i++) {
                channels.add(readChannel(list.getJSONObject(i)));
            }
            enabled = json.getBoolean("enabled");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static Channel readChannel(JSONObject json) throws JSONException {
        Channel channel = new Channel();
        channel.id = json.optString("id");
        channel.name = json.optString("name");
        channel.type = json.optInt("type");
        JSONArray list = json.getJSONArray("entries");
        for (int i = 0; i < list.length(); i++) {
            channel.entries.add(readEntry(list.getJSONObject(i)));
        }
        return channel;
    }

    static Channel.SyncEntry readEntry(JSONObject json) throws JSONException {
        Channel.SyncEntry entry = new Channel.SyncEntry();
        entry.id = json.optString("id");
        entry.eventName = json.optString("eventName");
        entry.type = json.optInt("type");
        entry.action = json.optString("action");
        entry.limit = json.optInt("limit");
        entry.limitMode = json.optInt("limitMode");
        entry.threshold = json.optInt("threshold");
        entry.timeWindow = json.optInt("timeWindow");
        entry.networkType = json.optInt("networkType");
        entry.frequencyMode = json.optInt("frequencyMode");
        entry.sampleRate = json.optInt("sampleRate");
        entry.expectedValue = json.optString("expectedValue");
        entry.triggerName = json.optString("triggerName");
        entry.matchMode = json.optInt("matchMode");
        entry.matchValue = json.optString("matchValue");
        readItems(json.optJSONObject("pendingItems"), entry.pendingItems);
        readItems(json.optJSONObject("doneItems"), entry.doneItems);
        readItems(json.optJSONObject("requestItems"), entry.requestItems);
        readItems(json.optJSONObject("responseItems"), entry.responseItems);
        return entry;
    }

    /** An item map: event name to its rule, read as an entry. */
    static void readItems(JSONObject json, ConcurrentHashMap<String, Channel.SyncEntry> items) throws JSONException {
        if (json == null) return;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            items.put(key, readEntry(json.getJSONObject(key)));
        }
    }
}
