/*
 * Tracks how long the app runs and checks each incoming event against the rule entries of the
 * channels held by ConversionRules, reporting or queueing every entry whose conditions hold. Run
 * times and rule counters are kept in KeyValueStore, and the live time totals are also held in
 * this object's fields, so loadTimes must run before accumulateTime can count anything.
 * processPending is the entry point: it starts a five-second timer that calls processPending
 * again, runs processOne on each entry of each channel, and calls dispatchReport for each channel
 * that hasPending finds settled. dispatchReport notifies the listener, sends the channel's report
 * through postAsync on a background task, and clears the channel's done and response items.
 */
package app.stats;

import sdk.app.engine.tracking.model.Channel;
import http.client.HttpClientManager;
import http.client.HttpResponse;
import app.task.TaskExecutor;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import sdk.app.infra.support.util.PayloadEncoder;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import android.text.TextUtils;

import com.talmetec.AnalyticsAdapter;
import com.client.ClientInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is meant to hold the time totals, the timer and the listener, so every
 * caller should get it through getInstance.
 */
public class StatsManager {

    /**
     * Created on the first getInstance call; being a public static field, it can also be replaced
     * directly.
     */
    public static StatsManager instance;

    /**
     * Static bridge that the background Runnable in postAsync uses to build the URL from the
     * instance that queued the request.
     */
    public static String buildReportUrlFor(StatsManager manager, String endpoint) {
        return manager.buildReportUrl(endpoint);
    }

    /**
     * Creates the instance on the first call; later calls return the same object until the field
     * is replaced.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * Prepares the time fields from storage and must run before accumulateTime, which does nothing
     * while lastTime is still 0.
     */
    public void loadTimes() {
        // Stores today's date only when no date is saved yet, so a restart on a later day keeps
        // the older date and lets accumulateTime see the day change.
        if (TextUtils.isEmpty(KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 45), ""))) {
            String date = formatToday();
            KeyValueStore.putString(StringCipher.decode(new byte[]{}, 124), date);
        }
        // Times are counted in whole seconds, so milliseconds are divided by 1000 before they are
        // compared with the stored totals.
        lastTime = System.currentTimeMillis() / 1000L;
        totalSeconds = KeyValueStore.getLong(StringCipher.decode(new byte[]{}, 132), 0L);
        daySeconds = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 47), 0L);
        windowSeconds = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 150), 0L);
        // A window count older than 24 hours, or with no saved start, is set to zero in memory and
        // in storage, so an outdated value is never carried over.
        if (!isWithinDayWindow()) {
            windowSeconds = 0L;
            KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 114), 0L);
        }
        String str3 = StringCipher.decode(new byte[]{}, 85) + lastTime + StringDecoder.decode(new byte[]{}, 4) + totalSeconds + StringCipher.decode(new byte[]{}, 8) + daySeconds + StringDecoder.decode(new byte[]{}, 233) + windowSeconds;
        Logger.logTrace(StringCipher.decode(new byte[]{}, 121), str3);
    }

    /**
     * Replaces any earlier listener; with null, dispatchReport still uploads and clears items but
     * sends no messages.
     */
    public void setListener(MessageCallback cb) {
        this.listener = cb;
    }

    /**
     * The started flag makes repeat calls return at once, so processPending can call this on every
     * event while only one timer is ever scheduled.
     */
    public final void startTimer() {
        if (this.started) {
            return;
        }
        this.started = true;
        if (this.timer == null) {
            this.timer = new Timer();
            Logger.logNote(StringCipher.decode(new byte[]{}, 137), StringCipher.decode(new byte[]{}, 136));
            // Re-run the checks every five seconds
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each tick feeds a fixed event name with no extras through processPending.
                    // Handlers that need extras skip themselves, while the type 1 time rule still
                    // runs accumulateTime and is checked again, provided that name passes
                    // processPending's name filter.
                    StatsManager.this.processPending(StringCipher.decode(new byte[]{}, 157), null);
                }
            }, 5000L, 5000L);
        }
    }

    /**
     * Handles a settled channel. With force set, it only records a flag and sends a fixed message.
     * Otherwise it notifies the listener, uploads, and clears the entries' done and response
     * items.
     */
    public void dispatchReport(boolean force, Channel channel) {
        int activeFlag = ad.bridge.core.SdkManager.getInstance().getActiveFlag();
        // A non-zero active flag from the SDK manager stops the whole method, so nothing is sent
        // and no items are cleared while it is set.
        if (activeFlag != 0) {
            String s2 = StringCipher.decode(new byte[]{}, 101) + activeFlag + StringCipher.decode(new byte[]{}, 111);
            Logger.logTrace(StringCipher.decode(new byte[]{}, 237), s2);
            return;
        }
        if (force) {
            String s2 = StringCipher.decode(new byte[]{}, 213) + force;
            Logger.logTrace(StringCipher.decode(new byte[]{}, 30), s2);
            if (this.listener != null) {
                // The flag is stored only when a listener exists; with no listener, the forced
                // call has no effect at all.
                KeyValueStore.putBoolean(StringCipher.decode(new byte[]{}, 158), true);
                this.listener.onMessage(StringDecoder.decode(new byte[]{}, 48));
            }
        } else {
            // A null channel is ignored here, which keeps getEntries and the upload from running
            // on it.
            if (channel == null) return;
            List<Channel.SyncEntry> entries = channel.getEntries();
            if (this.listener != null) {
                String channelName = channel.getName();
                String msg = StringCipher.decode(new byte[]{}, 146) + channelName;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 217), msg);
                this.listener.onMessage(channelName);
            }
            // The upload runs whether or not a listener is set, and it runs before the items are
            // cleared, so uploadRecords sees the channel as it was.
            uploadRecords(channel);
            for (Channel.SyncEntry entry : entries) {
                ConcurrentHashMap<String, Channel.SyncEntry> itemMap = entry.getDoneItems();
                if (itemMap != null && itemMap.size() > 0) {
                    // Removing keys while walking the key set is allowed for ConcurrentHashMap,
                    // whose iterators are weakly consistent and do not throw when the map changes.
                    for (String key : itemMap.keySet()) {
                        Channel.SyncEntry obj = itemMap.get(key);
                        String str8 = obj.getId();
                        String str9 = obj.getEventName();
                        if (StringDecoder.decode(new byte[]{}, 116).equals(str8)) {
                            KeyValueStore.putBoolean(StringDecoder.decode(new byte[]{}, 4), true);
                        }
                        // The counter built from a prefix, the id and the event name is reset to 0
                        // before the item is removed, so counting for that pair starts over.
                        setInt(StringDecoder.decode(new byte[]{}, 66) + str8 + str9, 0);
                        entry.removeDoneItem(key);
                        String str10 = StringDecoder.decode(new byte[]{}, 68) + str8 + str9;
                        // Frequency modes 1, 2 and 5 are the ones where rollSample also requires
                        // its used counter to be zero. For those modes, a marker of 1 is written
                        // here under a key built from the id and the event name.
                        if (1 == entry.getFrequencyMode() || 2 == entry.getFrequencyMode() || 5 == entry.getFrequencyMode()) {
                            KeyValueStore.putInt(str10, 1);
                        }
                    }
                }
                // Response items are cleared the same way as done items, but with their own key
                // prefixes and flag.
                ConcurrentHashMap<String, Channel.SyncEntry> requestMap = entry.getResponseItems();
                if (requestMap != null && requestMap.size() > 0) {
                    for (String key : requestMap.keySet()) {
                        Channel.SyncEntry obj = requestMap.get(key);
                        String str8 = obj.getId();
                        String str9 = obj.getEventName();
                        if (StringCipher.decode(new byte[]{}, 62).equals(str8)) {
                            KeyValueStore.putBoolean(StringCipher.decode(new byte[]{}, 62), true);
                        }
                        setInt(StringCipher.decode(new byte[]{}, 182) + str8 + str9, 0);
                        entry.removeResponseItem(key);
                        String str11 = StringCipher.decode(new byte[]{}, 97) + str8 + str9;
                        if (1 == entry.getFrequencyMode() || 2 == entry.getFrequencyMode() || 5 == entry.getFrequencyMode()) {
                            KeyValueStore.putInt(str11, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only channel types 1, 2 and 5 are posted. Any other type is logged and skipped, and any
     * Throwable is caught so a faulty channel cannot break the caller.
     */
    public final void uploadRecords(Channel channel) {
        try {
            int type = channel.getType();
            if (1 == type || 2 == type || 5 == type) {
                HashMap<String, Object> params = new HashMap<>();
                params.put(StringCipher.decode(new byte[]{}, 47), channel.getName());
                params.put(StringDecoder.decode(new byte[]{}, 65), channel.getId());
                String endpoint = channel.getName();
                // The channel name is used both as the endpoint and as the name passed back to the
                // callback.
                postAsync(endpoint, channel.getName(), params, new ReportResultCallback() {
                    @Override
                    public void onResult(int code, String endpoint, String name, HashMap<String, Object> params) {
                        String msg = StringDecoder.decode(new byte[]{}, 223) + code + StringDecoder.decode(new byte[]{}, 218) + name + StringCipher.decode(new byte[]{}, 15) + params;
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 98), msg);
                        // Only a result code of 200 from the response body forwards the parameters
                        // to the analytics adapter. The 204 sent on failure and any other code are
                        // only logged.
                        if (code == 200) {
                            AnalyticsAdapter.trackEvents(StringDecoder.decode(new byte[]{}, 164), params);
                        }
                    }
                });
                return;
            }
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 105), StringCipher.decode(new byte[]{}, 153) + channel.getName() + StringDecoder.decode(new byte[]{}, 243));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on TaskExecutor, so the caller never waits for the network. The callback receives the
     * code read from the body, or 204 with a null name when anything throws.
     */
    public final void postAsync(String endpoint, String name, HashMap<String, Object> params, ReportResultCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Makes up to three attempts with no pause between them. If all three get a
                    // status other than 200, the loop ends without calling the callback.
                    int retries = 3;
                    while (retries > 0) {
                        // The URL is rebuilt on each attempt, so every request carries the client
                        // info as it is at that moment.
                        String url = StatsManager.buildReportUrlFor(StatsManager.this, endpoint);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 15), StringCipher.decode(new byte[]{}, 29) + endpoint + StringDecoder.decode(new byte[]{}, 163) + url);
                        HttpResponse response = HttpClientManager.getInstance().get(url);
                        if (response.getStatusCode() != 200) {
                            retries--;
                            continue;
                        }
                        Logger.logNote(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 174) + response.getBody());
                        // optInt yields 0 when the field is missing or not a number, so a 200
                        // reply with an unexpected body reaches the callback as code 0. A body
                        // that is not JSON throws and goes to the catch block instead.
                        int code = new JSONObject(response.getBody()).optInt(StringCipher.decode(new byte[]{}, 229));
                        callback.onResult(code, endpoint, name, params);
                        break;
                    }
                    // The two-second pause comes after the loop, whether the attempts succeeded or
                    // ran out, so each queued post keeps its worker busy a little longer.
                    Thread.sleep(2000L);
                } catch (Throwable e) {
                    // The null check guards only this failure path. The 204 code tells the
                    // callback that the request ended in an exception.
                    if (callback != null) {
                        callback.onResult(204, endpoint, null, params);
                    }
                    String msg = StringDecoder.decode(new byte[]{}, 36) + e;
                    Logger.logError(StringDecoder.decode(new byte[]{}, 133), msg);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the GET URL: a base address from ClientInfo, with a fallback default, followed by
     * PayloadEncoder's encoding of a JSON object. That object holds the app id, device id,
     * channel, version, package name, one fixed pair and the endpoint.
     */
    public final String buildReportUrl(String endpoint) {
        try {
            JSONObject object = new JSONObject();
            object.put(StringCipher.decode(new byte[]{}, 1), ClientInfo.getAppId());
            object.put(StringDecoder.decode(new byte[]{}, 27), ClientInfo.getDeviceId());
            object.put(StringDecoder.decode(new byte[]{}, 98), ClientInfo.getChannel());
            object.put(StringCipher.decode(new byte[]{}, 65), ClientInfo.getVersion());
            object.put(StringDecoder.decode(new byte[]{}, 213), ClientInfo.getPackageName());
            object.put(StringDecoder.decode(new byte[]{}, 215), StringCipher.decode(new byte[]{}, 216));
            object.put(StringDecoder.decode(new byte[]{}, 174), endpoint);
            return ClientInfo.getString(StringDecoder.decode(new byte[]{}, 163), StringCipher.decode(new byte[]{}, 222))
                    + PayloadEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the JSON cannot be built; callers then get an empty URL.
        return "";
    }

    /**
     * Stores the value as is; dispatchReport uses it to reset counters and checkLimit uses it to
     * set a run counter to -1.
     */
    public final void setInt(String key, int value) {
        KeyValueStore.putInt(key, value);
    }

    /**
     * Runs every handler on the entry in the fixed order 3, 2, 6, 7, 5, 4, 1. Each handler checks
     * its own type and condition and returns true when it does not apply, and the results are only
     * logged. The order matters because several handlers bump stored counters as they check.
     */
    public void processOne(String adId, HashMap<String, String> extra, Channel.SyncEntry entry) {
        boolean type3 = handleType3(entry, adId, extra);
        boolean type2 = handleType2(entry, adId, extra);
        boolean type6 = handleType6(entry, adId, extra);
        boolean type7 = handleType7(entry, adId, extra);
        boolean type5 = handleType5(entry, adId, extra);
        boolean type4 = handleType4(entry, adId, extra);
        handleType1(entry, adId, extra);
        String msg = StringDecoder.decode(new byte[]{}, 255) + type3 + StringCipher.decode(new byte[]{}, 119) + type2
                + StringCipher.decode(new byte[]{}, 79) + type6 + StringDecoder.decode(new byte[]{}, 211) + type5
                + StringCipher.decode(new byte[]{}, 66) + type4 + StringDecoder.decode(new byte[]{}, 91) + type7;
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 147), msg);
    }

    /**
     * The checks short-circuit in this order, so a failed key match does not bump checkCount's
     * counter, and a failed count does not record rollSample's first-seen time.
     */
    public final boolean passesAll(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        if (!checkKeyMatch(entry, adId, extra)) return false;
        if (!checkCount(entry, adId, extra)) return false;
        return rollSample(entry, extra);
    }

    /**
     * Passes when the extras carry no value for the key, or when the entry expects nothing or a
     * fixed catch-all string. Otherwise the value must equal the expected string exactly. The
     * extras must not be null, because the first lookup reads from them.
     */
    public final boolean checkKeyMatch(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        String eventName = entry.getEventName();
        String value = extra.get(StringCipher.decode(new byte[]{}, 164));
        String expected = entry.getExpectedValue();
        // The expected string is compared with equals before the isEmpty test, so it must be
        // non-null at this point.
        if (TextUtils.isEmpty(value) || expected.equals(StringCipher.decode(new byte[]{}, 162)) || TextUtils.isEmpty(expected)) {
            return true;
        }
        String msg = StringCipher.decode(new byte[]{}, 195) + adId + StringDecoder.decode(new byte[]{}, 189) + eventName + StringCipher.decode(new byte[]{}, 2) + expected + StringCipher.decode(new byte[]{}, 150) + value;
        Logger.logTrace(StringCipher.decode(new byte[]{}, 34), msg);
        if (value.equals(expected)) {
            Logger.logTrace(StringCipher.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 121));
            return true;
        } else {
            String s2 = StringCipher.decode(new byte[]{}, 133) + eventName;
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 173), s2);
            return false;
        }
    }

    /**
     * The time rule runs only for type 1 entries. It brings the counters up to date first, then
     * compares one of four counters with the entry's limit in seconds; the entry's time window
     * chooses which counter.
     */
    public final void handleType1(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        if (1 == entry.getType()) {
            // This must come first so that the seconds since the last tick count toward the check
            // below.
            accumulateTime();
            int requiredSeconds = entry.getLimit();
            int window = entry.getTimeWindow();
            String eventName = entry.getEventName();
            String type = entry.getAction();
            // Sampling runs before the time check, so for frequency modes 5 and 6 the first-seen
            // time is recorded even when no window is met.
            boolean sampled = rollSample(entry, extra);
            String msg = StringDecoder.decode(new byte[]{}, 118) + eventName + StringCipher.decode(new byte[]{}, 230) + type + StringCipher.decode(new byte[]{}, 71) + window + StringDecoder.decode(new byte[]{}, 183) + requiredSeconds;
            Logger.logTrace(StringCipher.decode(new byte[]{}, 167), msg);
            String s3 = StringCipher.decode(new byte[]{}, 169) + totalSeconds + StringDecoder.decode(new byte[]{}, 99) + daySeconds + StringCipher.decode(new byte[]{}, 147) + sessionSeconds + StringDecoder.decode(new byte[]{}, 205) + windowSeconds + StringCipher.decode(new byte[]{}, 31) + sampled;
            Logger.logTrace(StringCipher.decode(new byte[]{}, 141), s3);
            boolean ready = false;
            // Window 1 uses the all-time total. For example, with a limit of 600, a total of 650
            // and a passing sample, the entry is reported or queued.
            if (window == 1 && totalSeconds >= requiredSeconds && sampled) {
                // In each branch, an action equal to that branch's fixed string reports the entry
                // at once, and any other action queues it.
                if (!StringDecoder.decode(new byte[]{}, 30).equals(type)) {
                    entry.enqueue(eventName, entry);
                } else {
                    entry.report(eventName, entry);
                }
                ready = true;
            } else if (window == 2 && isSameDay() && daySeconds >= requiredSeconds && sampled) {
                if (!StringDecoder.decode(new byte[]{}, 53).equals(type)) {
                    entry.enqueue(eventName, entry);
                } else {
                    entry.report(eventName, entry);
                }
                ready = true;
            } else if (window == 3 && sessionSeconds >= requiredSeconds && sampled) {
                if (!StringDecoder.decode(new byte[]{}, 138).equals(type)) {
                    entry.enqueue(eventName, entry);
                } else {
                    entry.report(eventName, entry);
                }
                ready = true;
            } else if (window == 4 && windowSeconds > requiredSeconds && sampled) {
                if (!StringCipher.decode(new byte[]{}, 71).equals(type)) {
                    entry.enqueue(eventName, entry);
                } else {
                    entry.report(eventName, entry);
                }
                ready = true;
            }
            String s6 = StringDecoder.decode(new byte[]{}, 128) + ready;
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 29), s6);
        }
    }

    /**
     * Applies only to one fixed event name with extras present, and then only to type 2 entries.
     * Every other case returns true, meaning the rule does not block anything.
     */
    public final boolean handleType2(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        if (adId.equals(StringCipher.decode(new byte[]{}, 146)) && extra != null) {
            int type = entry.getType();
            String eventName = entry.getEventName();
            String id = entry.getId();
            if (type != 2) return true;
            String msg = StringDecoder.decode(new byte[]{}, 29) + id + StringDecoder.decode(new byte[]{}, 190) + eventName;
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 9), msg);
            // The entry's limit mode chooses how checkLimit judges the event value. A mode of 0, a
            // different network type, or a missing value key all make the rule not apply.
            int count = entry.getLimitMode();
            // The network type is read before the mode check, so the extras must hold the
            // connection string for every type 2 entry reaching this line.
            int netType = parseNetworkType(extra);
            if (count == 0 || entry.getNetworkType() != netType || !extra.containsKey(StringDecoder.decode(new byte[]{}, 155))) {
                Logger.logTrace(StringCipher.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 145));
                return true;
            }
            // Only after checkLimit passes do the key match, count and sample checks run.
            if (!checkLimit(count, entry, extra)) {
                return false;
            }
            String str5 = entry.getAction();
            boolean result = passesAll(entry, adId, extra);
            String s3 = StringDecoder.decode(new byte[]{}, 215) + true + StringCipher.decode(new byte[]{}, 58) + id + StringCipher.decode(new byte[]{}, 199) + eventName + StringDecoder.decode(new byte[]{}, 241) + result;
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 154), s3);
            if (result) {
                if (StringCipher.decode(new byte[]{}, 103).equals(str5)) {
                    entry.report(eventName, entry);
                } else {
                    entry.enqueue(eventName, entry);
                }
                String s4 = StringDecoder.decode(new byte[]{}, 5) + id + StringDecoder.decode(new byte[]{}, 5) + eventName;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 19), s4);
                return true;
            }
            String s2 = StringCipher.decode(new byte[]{}, 85) + id + StringCipher.decode(new byte[]{}, 24) + eventName;
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 121), s2);
            return false;
        }
        return true;
    }

    /**
     * Applies only to one fixed event name with extras present. Non-type-3 entries return true,
     * and type 3 entries go on to the network check.
     */
    public final boolean handleType3(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        if (adId.equals(StringCipher.decode(new byte[]{}, 34)) && extra != null) {
            int type = entry.getType();
            String eventName = entry.getEventName();
            String id = entry.getId();
            int targetNetType = entry.getNetworkType();
            // Both network values are computed before the type check, so even non-type-3 entries
            // need the connection string in the extras.
            int currentNetType = parseNetworkType(extra);
            if (type != 3) {
                Logger.logTrace(StringCipher.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 50));
                return true;
            }
            // A target network type of 0 accepts any connection; any other value must equal the
            // parsed type exactly.
            if (targetNetType == 0 || targetNetType == currentNetType) {
                String actionType = entry.getAction();
                boolean result = handleType3Check(entry, adId, extra);
                String s4 = StringDecoder.decode(new byte[]{}, 116) + id + StringDecoder.decode(new byte[]{}, 27) + eventName + StringCipher.decode(new byte[]{}, 46) + type + StringDecoder.decode(new byte[]{}, 149) + currentNetType + StringCipher.decode(new byte[]{}, 121) + targetNetType + StringDecoder.decode(new byte[]{}, 211) + result;
                Logger.logTrace(StringCipher.decode(new byte[]{}, 79), s4);
                if (!result) {
                    String s2 = StringCipher.decode(new byte[]{}, 87) + id + StringDecoder.decode(new byte[]{}, 186) + eventName;
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 246), s2);
                    return false;
                }
                if (StringDecoder.decode(new byte[]{}, 56).equals(actionType)) {
                    entry.report(eventName, entry);
                } else {
                    entry.enqueue(eventName, entry);
                }
                String s3 = StringCipher.decode(new byte[]{}, 192) + id + StringDecoder.decode(new byte[]{}, 132) + eventName;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 141), s3);
                return true;
            }
            String s2 = StringDecoder.decode(new byte[]{}, 68) + id + StringDecoder.decode(new byte[]{}, 29) + eventName;
            Logger.logTrace(StringCipher.decode(new byte[]{}, 156), s2);
            // A type 3 entry on the wrong network returns false, unlike the non-applicable cases
            // above.
            return false;
        }
        return true;
    }

    /**
     * Type 4 entries fire on any event whose name matches the entry's trigger name, ignoring case.
     * Unlike types 2, 3, 6 and 7, this rule does not need a fixed event name or non-null extras.
     */
    public final boolean handleType4(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        if (4 == entry.getType()) {
            String key = entry.getTriggerName();
            String eventName = entry.getEventName();
            String id = entry.getId();
            String s2;
            String tag;
            // A trigger name of null would throw here, so type 4 entries are expected to carry
            // one.
            if (key.equalsIgnoreCase(adId)) {
                boolean result = checkSecondary(entry, adId, extra);
                String s4 = StringCipher.decode(new byte[]{}, 202) + id + StringDecoder.decode(new byte[]{}, 118) + eventName + StringDecoder.decode(new byte[]{}, 171) + key + StringDecoder.decode(new byte[]{}, 215) + result;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 72), s4);
                if (result) {
                    String str5 = entry.getAction();
                    if (StringDecoder.decode(new byte[]{}, 10).equals(str5)) {
                        entry.report(eventName, entry);
                    } else {
                        entry.enqueue(eventName, entry);
                    }
                    String s5 = StringDecoder.decode(new byte[]{}, 86) + id + StringCipher.decode(new byte[]{}, 137) + eventName;
                    Logger.logTrace(StringCipher.decode(new byte[]{}, 44), s5);
                    return true;
                }
                s2 = StringCipher.decode(new byte[]{}, 104) + id + StringCipher.decode(new byte[]{}, 1) + eventName;
                tag = StringCipher.decode(new byte[]{}, 41);
            } else {
                s2 = StringCipher.decode(new byte[]{}, 6) + key;
                tag = StringCipher.decode(new byte[]{}, 22);
            }
            Logger.logTrace(tag, s2);
            return false;
        }
        return true;
    }

    /**
     * Type 5 entries match on a value taken from the event name itself. Which of three marker
     * strings the name contains sets the match mode, and the name without that marker is the value
     * to compare.
     */
    public final boolean handleType5(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        String eventName = entry.getEventName();
        if (5 == entry.getType()) {
            int mode;
            String value = "";
            // The markers are tested in order, so a name containing more than one gets the mode of
            // the first match: 2, then 3, then 1.
            if (adId.contains(StringDecoder.decode(new byte[]{}, 250))) {
                mode = 2;
                value = adId.replace(StringCipher.decode(new byte[]{}, 166), "");
            } else if (adId.contains(StringCipher.decode(new byte[]{}, 218))) {
                mode = 3;
                value = adId.replace(StringDecoder.decode(new byte[]{}, 227), "");
            } else if (adId.contains(StringCipher.decode(new byte[]{}, 73))) {
                value = adId.replace(StringDecoder.decode(new byte[]{}, 231), "");
                mode = 1;
            } else {
                mode = 0;
            }
            // A name with no marker gets mode 0 and an empty value, and it returns true without
            // any check. A name made only of the removed text also ends here.
            if (TextUtils.isEmpty(value)) {
                Logger.logTrace(StringCipher.decode(new byte[]{}, 212),
                        StringDecoder.decode(new byte[]{}, 197) + eventName + StringCipher.decode(new byte[]{}, 99));
                return true;
            }
            String id = entry.getId();
            int checkMode2 = entry.getMatchMode();
            String checkValue = entry.getMatchValue();
            String s3 = StringDecoder.decode(new byte[]{}, 71) + value + StringCipher.decode(new byte[]{}, 83) + checkValue + StringDecoder.decode(new byte[]{}, 52) + mode + StringCipher.decode(new byte[]{}, 202) + checkMode2;
            Logger.logTrace(StringCipher.decode(new byte[]{}, 83), s3);
            // Both the mode and the value must match, the value ignoring case. For example, mode 3
            // with a value differing only in letter case still matches, while the same value under
            // mode 2 does not.
            if (mode == checkMode2 && value.equalsIgnoreCase(checkValue)) {
                String mode2 = entry.getAction();
                boolean result = handleType5Check(entry, adId, extra);
                String s5 = StringDecoder.decode(new byte[]{}, 168) + result;
                Logger.logTrace(StringCipher.decode(new byte[]{}, 222), s5);
                if (result) {
                    if (StringCipher.decode(new byte[]{}, 45).equals(mode2)) {
                        entry.report(eventName, entry);
                    } else {
                        entry.enqueue(eventName, entry);
                    }
                    String s4 = StringCipher.decode(new byte[]{}, 120) + id + StringCipher.decode(new byte[]{}, 49) + eventName + StringCipher.decode(new byte[]{}, 191) + mode2;
                    Logger.logTrace(StringCipher.decode(new byte[]{}, 47), s4);
                    return true;
                }
                String s3b = StringDecoder.decode(new byte[]{}, 173) + id + StringCipher.decode(new byte[]{}, 45) + eventName;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 99), s3b);
                return false;
            }
            // A type 5 entry whose mode or value differs returns false without running the count
            // or sample checks.
            return false;
        }
        String s2 = StringCipher.decode(new byte[]{}, 65) + eventName + StringDecoder.decode(new byte[]{}, 176);
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 26), s2);
        return true;
    }

    /**
     * Applies only to one fixed event name with extras present. A type 6 entry needs the amount
     * key in the extras, and the amount is added to a stored running total.
     */
    public final boolean handleType6(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        if (adId.equals(StringDecoder.decode(new byte[]{}, 237)) && extra != null) {
            int type = entry.getType();
            String eventName = entry.getEventName();
            String id = entry.getId();
            String msg;
            String tag;
            if (6 == type && extra.containsKey(StringCipher.decode(new byte[]{}, 139))) {
                Logger.logTrace(StringCipher.decode(new byte[]{}, 93),
                        StringCipher.decode(new byte[]{}, 17) + id + StringCipher.decode(new byte[]{}, 95) + eventName);
                // A non-numeric or missing amount makes parseInt throw NumberFormatException, and
                // that exception leaves this method and processOne.
                int addValue = Integer.parseInt(extra.get(StringDecoder.decode(new byte[]{}, 130)));
                // The amount is stored before the threshold check, so it keeps building across
                // events. For example, a stored 30 plus 25 gives 55, and with a threshold of 50
                // the rule goes on to its checks.
                int total = addCounter(StringDecoder.decode(new byte[]{}, 98) + entry.getEventName(), addValue, 0);
                int limit = entry.getThreshold();
                String s6 = StringDecoder.decode(new byte[]{}, 193) + total + StringCipher.decode(new byte[]{}, 236) + limit;
                Logger.logTrace(StringCipher.decode(new byte[]{}, 131), s6);
                if (total < limit) {
                    String s4 = StringDecoder.decode(new byte[]{}, 190) + id + StringDecoder.decode(new byte[]{}, 197) + eventName;
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 133), s4);
                    return false;
                }
                String str5 = entry.getAction();
                boolean sampled = handleType6Check(entry, adId, extra);
                String s3 = StringDecoder.decode(new byte[]{}, 11) + id + StringCipher.decode(new byte[]{}, 234) + eventName + StringDecoder.decode(new byte[]{}, 136) + str5 + StringCipher.decode(new byte[]{}, 25) + sampled;
                Logger.logTrace(StringCipher.decode(new byte[]{}, 99), s3);
                if (!sampled) {
                    String s5 = StringCipher.decode(new byte[]{}, 126) + id + StringDecoder.decode(new byte[]{}, 102) + eventName;
                    Logger.logTrace(StringCipher.decode(new byte[]{}, 190), s5);
                    return false;
                }
                if (StringDecoder.decode(new byte[]{}, 160).equals(str5)) {
                    entry.report(eventName, entry);
                } else {
                    entry.enqueue(eventName, entry);
                }
                msg = StringDecoder.decode(new byte[]{}, 125) + id + StringDecoder.decode(new byte[]{}, 232) + eventName;
                tag = StringDecoder.decode(new byte[]{}, 56);
            } else {
                msg = StringCipher.decode(new byte[]{}, 216) + id + StringCipher.decode(new byte[]{}, 225) + eventName;
                tag = StringCipher.decode(new byte[]{}, 249);
            }
            Logger.logTrace(tag, msg);
            // Both a fired rule and a type 6 entry without the amount key end here with true; only
            // a short total or a failed check returns false.
            return true;
        }
        return true;
    }

    /**
     * Applies only to one fixed event name with extras present and to type 7 entries. These need
     * no other trigger condition beyond the key match, count and sample checks.
     */
    public final boolean handleType7(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        if (adId.equals(StringDecoder.decode(new byte[]{}, 58)) && extra != null) {
            int type = entry.getType();
            String eventName = entry.getEventName();
            String id = entry.getId();
            if (7 == entry.getType()) {
                String s3 = entry.getAction();
                boolean result = passesChecks(entry, adId, extra);
                String s5 = StringDecoder.decode(new byte[]{}, 214) + id + StringCipher.decode(new byte[]{}, 135) + type + StringDecoder.decode(new byte[]{}, 36) + eventName + StringCipher.decode(new byte[]{}, 245) + result;
                Logger.logTrace(StringCipher.decode(new byte[]{}, 188), s5);
                if (result) {
                    if (StringCipher.decode(new byte[]{}, 123).equals(s3)) {
                        entry.report(eventName, entry);
                    } else {
                        entry.enqueue(eventName, entry);
                    }
                    String s4 = StringCipher.decode(new byte[]{}, 34) + id + StringCipher.decode(new byte[]{}, 249) + eventName;
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 180), s4);
                    return true;
                } else {
                    String s2 = StringCipher.decode(new byte[]{}, 214) + id + StringDecoder.decode(new byte[]{}, 238) + eventName;
                    Logger.logTrace(StringCipher.decode(new byte[]{}, 36), s2);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Skips the key match that the similar combined checks include, since type 5 has already
     * matched its value against the entry.
     */
    public final boolean handleType5Check(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        return checkCount(entry, adId, extra) && rollSample(entry, extra);
    }

    public final boolean handleType6Check(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        return checkKeyMatch(entry, adId, extra) && checkCount(entry, adId, extra) && rollSample(entry, extra);
    }

    /**
     * Used by type 4, which has matched the trigger name already, so only the count and the sample
     * remain.
     */
    public final boolean checkSecondary(Channel.SyncEntry entry, String adId, HashMap<String, String> value) {
        return checkCount(entry, adId, value) && rollSample(entry, value);
    }

    /**
     * A limit of 0 passes at once and leaves the counter alone. Otherwise every call adds one to a
     * stored count, and the check passes once the count reaches the limit.
     */
    public final boolean checkCount(Channel.SyncEntry entry, String adId, HashMap<String, String> value) {
        int limit = entry.getLimit();
        if (limit == 0) return true;
        String shortId = entry.getId();
        String name = entry.getEventName();
        String key = StringCipher.decode(new byte[]{}, 180) + shortId + name;
        // Starting from 0, the first call stores and returns 1. With a limit of 3, calls return 1,
        // 2 and 3, so only the third and later ones pass, unless the stored count is reset.
        int count = addCounter(key, 0);
        String s2 = StringDecoder.decode(new byte[]{}, 19) + adId + StringCipher.decode(new byte[]{}, 126) + name + StringDecoder.decode(new byte[]{}, 207) + count + StringCipher.decode(new byte[]{}, 12) + limit;
        Logger.logTrace(StringCipher.decode(new byte[]{}, 187), s2);
        if (count >= limit) return true;
        String s2b = StringCipher.decode(new byte[]{}, 128) + adId + StringDecoder.decode(new byte[]{}, 246) + name + StringCipher.decode(new byte[]{}, 173) + count + StringDecoder.decode(new byte[]{}, 199) + limit;
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 70), s2b);
        return false;
    }

    /**
     * Judges the numeric event value under one of four limit modes. The extras must hold the value
     * as an integer string. Modes other than 1 to 4 always return false.
     */
    public final boolean checkLimit(int mode, Channel.SyncEntry entry, HashMap<String, String> extra) {
        int value = Integer.parseInt(extra.get(StringCipher.decode(new byte[]{}, 181)));
        // This hit count goes up on every call, whatever the mode, but only mode 3 reads it.
        int hits = addCounter(StringDecoder.decode(new byte[]{}, 148) + entry.getId(), 0);
        if (mode == 1) {
            String key = StringDecoder.decode(new byte[]{}, 243) + entry.getId() + entry.getEventName();
            // In mode 1, the run counter goes up only when the value reaches the threshold. For
            // example, with a threshold of 10 and a limit of 2, the values 12 and then 15 give
            // counts 1 and 2, and the second call passes.
            if (value >= entry.getThreshold()) {
                if (addCounter(key, 0) >= entry.getLimit()) {
                    return true;
                }
            } else {
                // Below the threshold the run counter starts over
                setInt(key, -1);
            }
        } else if (mode == 2) {
            String key = StringCipher.decode(new byte[]{}, 149) + entry.getId() + entry.getEventName();
            // In mode 2, the counter goes up only when the value reaches the threshold, because
            // the && short-circuits. It is never reset here, so qualifying events need not come in
            // a row.
            if (value >= entry.getThreshold() && addCounter(key, 0) >= entry.getLimit()) {
                return true;
            }
        } else if (mode == 3) {
            // Average of the accumulated value over the allowed hits
            if (hits <= entry.getLimit()
                    && addCounter(StringCipher.decode(new byte[]{}, 103) + entry.getLimitMode() + entry.getEventName(), value, 0) * 1.0F
                    / entry.getLimit() >= entry.getThreshold()) {
                // In mode 3, with a limit of 4 and a threshold of 5, the values 6, 4, 8 and 3 make
                // sums of 6, 10, 18 and 21. Those averages are 1.5, 2.5, 4.5 and 5.25, so the
                // fourth hit passes. From the fifth hit on, the hit count is above the limit and
                // the sum is no longer added.
                return true;
            }
        } else if (mode == 4) {
            // Mode 4 keeps a running sum of the values and passes once the sum reaches the
            // threshold, with no limit on the number of hits.
            if (addCounter(StringCipher.decode(new byte[]{}, 22) + entry.getLimitMode() + entry.getEventName(), value, 0)
                    >= entry.getThreshold()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the lower-cased connection string from the extras to a code by substring tests. The
     * first test that matches decides the code, so the order of these branches sets the
     * precedence. A string that matches no test gives -1, which is logged.
     */
    public final int parseNetworkType(HashMap<String, String> extra) {
        String str2 = extra.get(StringDecoder.decode(new byte[]{}, 216)).toLowerCase();
        // The starting 4 is returned unchanged when the first two tests fail and the third string
        // is present.
        int netType = 4;
        if (str2.contains(StringCipher.decode(new byte[]{}, 14))) {
            netType = 2;
        } else if (str2.contains(StringDecoder.decode(new byte[]{}, 236))) {
            netType = 3;
        } else if (!str2.contains(StringCipher.decode(new byte[]{}, 180))) {
            if (str2.contains(StringCipher.decode(new byte[]{}, 220))
                    && !str2.contains(StringCipher.decode(new byte[]{}, 255))) {
                netType = 1;
            } else if (!str2.contains(StringDecoder.decode(new byte[]{}, 137))
                    && !str2.contains(StringDecoder.decode(new byte[]{}, 134))) {
                if (!str2.contains(StringDecoder.decode(new byte[]{}, 21))
                        && !str2.contains(StringDecoder.decode(new byte[]{}, 90))) {
                    netType = -1;
                } else {
                    netType = 6;
                }
            } else {
                netType = 5;
            }
        }
        if (netType == -1) {
            String s2 = StringDecoder.decode(new byte[]{}, 5) + str2;
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 116), s2);
        }
        return netType;
    }

    /**
     * Reads the stored integer, using the seed when the key is absent, adds the delta, and writes
     * the result back. For example, an absent key with seed 0 and delta 25 stores and returns 25.
     */
    public final int addCounter(String key, int delta, int seed) {
        int val = KeyValueStore.getInt(key, seed);
        val += delta;
        KeyValueStore.putInt(key, val);
        return val;
    }

    /**
     * Like the three-argument form with a delta of 1, so an absent key with seed 0 becomes 1 on
     * its first use.
     */
    public final int addCounter(String key, int seed) {
        int val = KeyValueStore.getInt(key, seed);
        val += 1;
        KeyValueStore.putInt(key, val);
        return val;
    }

    /**
     * Combines a random roll against the sample rate with the entry's frequency mode, which
     * decides what else must hold. Modes outside 1 to 6 never pass.
     */
    public boolean rollSample(Channel.SyncEntry entry, HashMap<String, String> value) {
        int sample = entry.getSampleRate();
        // A rate of 0 or less, or of 100 or more, becomes 100. Math.random() times 100 is always
        // below 100, so such entries always pass the roll. With a rate of 30, about 30 percent of
        // rolls pass.
        if (sample <= 0 || sample >= 100) sample = 100;
        double roll = Math.random() * 100.0;
        int weight = entry.getFrequencyMode();
        String eventName = entry.getEventName();
        String id = entry.getId();
        String key = StringCipher.decode(new byte[]{}, 109) + id + eventName;
        // The first-seen time is stored before isWithinDay reads it. On the very first call, the
        // stored time can equal the current time, and that zero difference counts as outside the
        // day.
        markFirstSeen(key, weight);
        String s4 = StringDecoder.decode(new byte[]{}, 246) + id + eventName;
        int used = KeyValueStore.getInt(s4, 0);
        boolean today = isSameDay();
        boolean withinDay = isWithinDay(key);
        String s3 = StringDecoder.decode(new byte[]{}, 103) + eventName + StringCipher.decode(new byte[]{}, 52) + sample + StringDecoder.decode(new byte[]{}, 106) + roll + StringCipher.decode(new byte[]{}, 189) + weight + StringDecoder.decode(new byte[]{}, 30) + used + StringDecoder.decode(new byte[]{}, 26) + today + StringDecoder.decode(new byte[]{}, 183) + withinDay;
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 213), s3);
        boolean pass = false;
        // Mode 1 needs the saved date to be today and the used counter at zero. Mode 2 needs only
        // the used counter at zero. Mode 3 needs only today. Mode 4 needs only the roll. Mode 5
        // needs the first-seen day plus a zero used counter, and mode 6 needs only the first-seen
        // day.
        if ((weight == 1 && roll <= sample && today && used == 0) || (weight == 2 && roll <= sample && used == 0) || (weight == 3 && roll <= sample && today) || (weight == 4 && roll <= sample) || (weight == 5 && roll <= sample && withinDay && used == 0) || (weight == 6 && roll <= sample && withinDay)) {
            pass = true;
        }
        String s2 = StringDecoder.decode(new byte[]{}, 30) + eventName + StringDecoder.decode(new byte[]{}, 1) + pass;
        Logger.logTrace(StringCipher.decode(new byte[]{}, 22), s2);
        return pass;
    }

    /**
     * Compares the saved date string with today's formatted date. An empty saved date never
     * matches, since the formatted date is not empty.
     */
    public final boolean isSameDay() {
        String saved = KeyValueStore.getString(StringCipher.decode(new byte[]{}, 184), "");
        String today = formatToday();
        String msg = StringDecoder.decode(new byte[]{}, 69) + saved + StringDecoder.decode(new byte[]{}, 75) + today;
        Logger.logTrace(StringCipher.decode(new byte[]{}, 240), msg);
        return saved.equals(today);
    }

    public final String formatToday() {
        DateFormat fmt;
        try {
            fmt = new SimpleDateFormat(StringCipher.decode(new byte[]{}, 27), Locale.CHINA);
        } catch (IllegalArgumentException e) {
            // the hidden pattern is unreadable in this copy (app.strings): the locale's date alone
            fmt = DateFormat.getDateInstance(DateFormat.SHORT, Locale.CHINA);
        }
        // SimpleDateFormat and the fallback both format in the device's default time zone, so the
        // day changes at local midnight.
        long now = System.currentTimeMillis();
        return fmt.format(new Date(now));
    }

    /**
     * Passes when the stored millisecond time is at most 24 hours (86,400,000 ms) in the past. A
     * missing key reads as 0, which is decades ago, so it fails.
     */
    public final boolean isWithinDay(String key) {
        long saved = KeyValueStore.getLong(key, 0L);
        long diff = System.currentTimeMillis() - saved;
        return diff > 0 && diff <= 86400000L;
    }

    /**
     * Uses the same 24-hour test as isWithinDay, but on one fixed key that loadTimes and
     * accumulateTime rely on for the window count.
     */
    public final boolean isWithinDayWindow() {
        long saved = KeyValueStore.getLong(StringCipher.decode(new byte[]{}, 27), 0L);
        long diff = System.currentTimeMillis() - saved;
        return diff > 0 && diff <= 86400000L;
    }

    public final boolean passesChecks(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        return checkKeyMatch(entry, adId, extra) && checkCount(entry, adId, extra) && rollSample(entry, extra);
    }

    public final boolean handleType3Check(Channel.SyncEntry entry, String adId, HashMap<String, String> extra) {
        return checkKeyMatch(entry, adId, extra) && checkCount(entry, adId, extra) && rollSample(entry, extra);
    }

    /**
     * Adds the seconds since the last call to the session, total, day and window counts. For
     * example, if the last tick was at 1000 s and now is 1005 s, each count that applies gains 5.
     */
    public final void accumulateTime() {
        // While lastTime is 0, meaning loadTimes has not run, nothing is counted and lastTime
        // stays 0.
        if (lastTime <= 0L) return;
        long now = System.currentTimeMillis() / 1000L;
        long diff = now - lastTime;
        // If the clock has moved backward, nothing is added, but lastTime still moves to now
        // below, so the next gap is measured from the new time.
        if (diff > 0L) {
            sessionSeconds += diff;
            totalSeconds += diff;
            KeyValueStore.putLong(StringCipher.decode(new byte[]{}, 58), totalSeconds);
            if (isSameDay()) {
                daySeconds += diff;
                KeyValueStore.putLong(StringCipher.decode(new byte[]{}, 61), daySeconds);
            } else {
                // a new day: its date is kept and its seconds start over
                KeyValueStore.putString(StringCipher.decode(new byte[]{}, 184), formatToday());
                // The whole gap is given to the new day, even when part of it fell before
                // midnight.
                daySeconds = diff;
                KeyValueStore.putLong(StringCipher.decode(new byte[]{}, 61), daySeconds);
            }
            // The window count grows only within 24 hours of the stored window start; after that,
            // it holds until loadTimes resets it.
            if (isWithinDayWindow()) {
                windowSeconds += diff;
                KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 62), windowSeconds);
            }
        }
        // The clock is read again rather than reusing now, so any time spent in the storage writes
        // above is left out of the next gap.
        lastTime = System.currentTimeMillis() / 1000L;
    }

    /**
     * Returns true unless an entry's done items are fewer than its pending items, or an entry has
     * requests but no responses. An empty list, or entries with no items, give true.
     */
    public final boolean hasPending(Channel channel) {
        // Each flag is decided by the last entry that has items of that kind
        boolean sent = true;
        boolean pending = true;
        List<Channel.SyncEntry> list = channel.getEntries();
        for (Channel.SyncEntry entry : list) {
            ConcurrentHashMap<String, Channel.SyncEntry> pendingMap = entry.getPendingItems();
            ConcurrentHashMap<String, Channel.SyncEntry> doneMap = entry.getDoneItems();
            if (pendingMap != null && doneMap != null) {
                int pendingSize = pendingMap.size();
                int doneSize = doneMap.size();
                Logger.logTrace(StringCipher.decode(new byte[]{}, 225), StringCipher.decode(new byte[]{}, 17));
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 130));
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 81), StringCipher.decode(new byte[]{}, 82));
                String logMsg = entry.getId() + StringCipher.decode(new byte[]{}, 90) + pendingSize + StringCipher.decode(new byte[]{}, 149) + doneSize;
                Logger.logTrace(StringCipher.decode(new byte[]{}, 143), logMsg);
                if (pendingSize > 0) {
                    // For example, one entry with 2 pending and 1 done sets this to false, but a
                    // later entry with 1 pending and 1 done sets it back to true.
                    if (pendingSize <= doneSize) {
                        sent = true;
                    } else {
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 130), StringCipher.decode(new byte[]{}, 36));
                        sent = false;
                    }
                }
            }
            ConcurrentHashMap<String, Channel.SyncEntry> reqMap = entry.getRequestItems();
            ConcurrentHashMap<String, Channel.SyncEntry> respMap = entry.getResponseItems();
            if (reqMap != null && respMap != null) {
                int reqSize = reqMap.size();
                int respSize = respMap.size();
                String logMsg = entry.getId() + StringCipher.decode(new byte[]{}, 227) + reqSize + StringCipher.decode(new byte[]{}, 28) + respSize;
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 0), logMsg);
                if (reqSize > 0) {
                    // A single response is enough here; the number of responses is not compared
                    // with the number of requests.
                    if (respSize > 0) {
                        pending = true;
                    } else {
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 59));
                        pending = false;
                    }
                }
            }
        }
        String logMsg = channel.getName() + StringDecoder.decode(new byte[]{}, 35) + sent + StringDecoder.decode(new byte[]{}, 144) + pending;
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 25), logMsg);
        return sent && pending;
    }

    /**
     * Main entry point for events and timer ticks. It does nothing while ConversionRules is
     * disabled, when no channels exist, or when the event name is one of three fixed names or
     * contains either of two fixed strings.
     */
    public void processPending(String eventName, HashMap<String, String> extra) {
        ConversionRules state = ConversionRules.getInstance();
        if (!state.enabled) return;
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 93))
                || eventName.equals(StringDecoder.decode(new byte[]{}, 219))
                || eventName.equals(StringCipher.decode(new byte[]{}, 210))
                || eventName.contains(StringCipher.decode(new byte[]{}, 1))
                || eventName.contains(StringCipher.decode(new byte[]{}, 172))) {
            return;
        }
        CopyOnWriteArrayList<Channel> channels = state.channels;
        if (channels.size() <= 0) return;
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 175), StringCipher.decode(new byte[]{}, 159));
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 108));
        String s = StringCipher.decode(new byte[]{}, 117) + eventName;
        Logger.logTrace(StringCipher.decode(new byte[]{}, 220), s);
        // The timer starts only after the filters pass, so the first event that gets this far
        // begins the five-second ticks.
        startTimer();
        for (Channel channel : channels) {
            List<Channel.SyncEntry> entries = channel.getEntries();
            Logger.logTrace(StringCipher.decode(new byte[]{}, 8), StringCipher.decode(new byte[]{}, 6));
            String s3 = StringDecoder.decode(new byte[]{}, 213) + channel.getName();
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 207), s3);
            for (Channel.SyncEntry entry : entries) {
                // Every entry is checked before hasPending looks at the channel, so items created
                // by this event count toward the decision.
                processOne(eventName, extra, entry);
            }
            if (hasPending(channel)) {
                dispatchReport(false, channel);
            }
        }
    }

    /**
     * Only frequency modes 5 and 6 use a first-seen time. The time is written only while the
     * stored value is 0, so the first time holds until it is cleared.
     */
    public final void markFirstSeen(String key, int type) {
        if (5 == type || 6 == type) {
            long val = KeyValueStore.getLong(key, 0L);
            if (val == 0L) {
                KeyValueStore.putLong(key, System.currentTimeMillis());
            }
        }
    }

    /**
     * Receives channel names, and a fixed message on forced dispatch. It may stay null.
     */
    public MessageCallback listener;
    public Timer timer;
    /**
     * Set by startTimer and never cleared here, so a timer that was scheduled once is not
     * scheduled again.
     */
    public boolean started = false;
    /**
     * These four counts are in whole seconds. Total, day and window counts are read by loadTimes
     * and written by accumulateTime, while the session count lives only in memory.
     */
    public long totalSeconds = 0L;
    public long daySeconds = 0L;
    public long sessionSeconds = 0L;
    public long windowSeconds = 0L;
    /**
     * Seconds since the epoch of the last counted tick. A value of 0 means loadTimes has not run
     * and stops accumulateTime from counting.
     */
    public long lastTime = 0L;

}
