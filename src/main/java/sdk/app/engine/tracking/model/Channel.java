/*
 * Holds a conversion channel's rules as plain mutable data with public fields and plain getters: a
 * Channel lists its SyncEntry rules, and each rule keeps four string-keyed concurrent maps that
 * other code fills and drains. report and enqueue add a met event under its key, while
 * removeDoneItem and removeResponseItem take it out again. Nothing here checks a rule's limits,
 * thresholds or modes; they are only stored.
 */
package sdk.app.engine.tracking.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** A conversion channel: its rules (entries), reported together once each is met. */
public class Channel {
    /**
     * id and name start as empty strings, so their getters return "" rather than null until
     * assigned.
     */
    public String id = "";
    public String name = "";
    public int type;
    public List<SyncEntry> entries = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so entries added or removed through it change the channel
     * itself.
     */
    public List<SyncEntry> getEntries() { return entries; }
    public String getName() { return name; }
    public String getId() { return id; }
    public int getType() { return type; }

    /**
     * One rule. pendingItems are the events it needs reported and requestItems those it needs queued; report and
     * enqueue put a met event into doneItems and responseItems, which a dispatch of the channel empties again.
     */
    public static class SyncEntry {
        public String id = "";
        public String eventName = "";
        public int type;
        public String action = "";
        public int limit;
        public int limitMode;
        public int threshold;
        public int timeWindow;
        public int networkType;
        public int frequencyMode;
        public int sampleRate;
        public String expectedValue = "";
        public String triggerName = "";
        public int matchMode;
        public String matchValue = "";
        /**
         * ConcurrentHashMap lets these maps be written and iterated from several threads without
         * outer locking, but it throws NullPointerException on a null key or value, so report and
         * enqueue need both non-null.
         */
        public ConcurrentHashMap<String, SyncEntry> pendingItems = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, SyncEntry> doneItems = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, SyncEntry> requestItems = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, SyncEntry> responseItems = new ConcurrentHashMap<>();

        public String getId() { return id; }
        public String getEventName() { return eventName; }
        public int getType() { return type; }
        public String getAction() { return action; }
        public int getLimit() { return limit; }
        public int getLimitMode() { return limitMode; }
        public int getThreshold() { return threshold; }
        public int getTimeWindow() { return timeWindow; }
        public int getNetworkType() { return networkType; }
        public int getFrequencyMode() { return frequencyMode; }
        public int getSampleRate() { return sampleRate; }
        public String getExpectedValue() { return expectedValue; }
        public String getTriggerName() { return triggerName; }
        public int getMatchMode() { return matchMode; }
        public String getMatchValue() { return matchValue; }
        public ConcurrentHashMap<String, SyncEntry> getPendingItems() { return pendingItems; }
        public ConcurrentHashMap<String, SyncEntry> getDoneItems() { return doneItems; }
        public ConcurrentHashMap<String, SyncEntry> getRequestItems() { return requestItems; }
        public ConcurrentHashMap<String, SyncEntry> getResponseItems() { return responseItems; }

        /**
         * Removing a key that is not present leaves the map unchanged.
         */
        public void removeDoneItem(String key) { doneItems.remove(key); }
        public void removeResponseItem(String key) { responseItems.remove(key); }

        /**
         * Putting an existing key replaces the earlier entry, so a key appears in doneItems at
         * most once.
         */
        public void report(String key, SyncEntry entry) { doneItems.put(key, entry); }
        public void enqueue(String key, SyncEntry entry) { responseItems.put(key, entry); }
    }
}
