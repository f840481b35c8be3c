package app.analytics.report;

import app.analytics.config.ConfigStore;
import app.config.codec.KeyValueStore;
import app.strings.StringDecoder2;
import app.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * The event lists of the reporting settings (JSON arrays in the key-value store): the events allowed on a limited
 * day, and lists of events that are counted instead of reported.
 */
public class RemoteConfig {
    public static RemoteConfig instance;
    public Set<String> allowList = new HashSet<>();
    public List<Set<String>> matchLists = new ArrayList<>();

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** Reads both lists again on the background executor. */
    public void refreshAsync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray allowed = new JSONArray(KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 1), "[]"));
                    JSONArray lists = new JSONArray(KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 2), "[]"));
                    Set<String> allow = new HashSet<>();
                    for (int i = 0; i < allowed.length(); i++) allow.add(allowed.getString(i));
                    List<Set<String>> match = new ArrayList<>();
                    for (int i = 0; i < lists.length(); i++) {
                        Set<String> list = new HashSet<>();
                        for (int j = 0; j < lists.getJSONArray(i).length(); j++) list.add(lists.getJSONArray(i).getString(j));
                        match.add(list);
                    }
                    allowList = allow;
                    matchLists = match;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isAllowed(String eventName) {
        return allowList.contains(eventName);
    }

    /** The index of the first list holding the event, else -1. */
    public int matchList(String eventName) {
        for (int i = 0; i < matchLists.size(); i++) {
            if (matchLists.get(i).contains(eventName)) return i;
        }
        return -1;
    }

    /** Counts an event held back by list listType. */
    public void recordEvent(int listType, String eventName, Map<String, Object> params) {
        ConfigStore.getInstance().incrementCounter(listType + eventName, 1);
    }
}
