/*
 * Sends analytics events through Analytics.trackEvent, either as a single key/value pair or as a
 * level milestone carrying the CPU ABI and the time elapsed since the first milestone. reportEvent
 * and reportPair build a one-entry map and pass it through sendEvent to dispatchEvent, which
 * copies the parameters and logs the name before tracking. reportLevel keeps the static
 * currentLevel and startTime across calls, so levels must arrive in increasing order for each one
 * to be sent. requestRemote posts an empty body to a URL on TaskExecutor. It hands the response
 * body to the callback, or an empty string when the status is not 200.
 */
package app.lifecycle.bridge;

import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.codec.ServerTimeKeeper;

import app.task.TaskExecutor;
import http.client.HttpHelper;
import http.client.HttpResponse;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.Analytics;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

    // Reporting levels
    private static final int LEVEL_NONE = -1;
    /**
     * Levels are compared numerically against currentLevel. Each level is reported at most once,
     * and reporting a higher level first suppresses any lower level reported later.
     */
    private static final int LEVEL_INIT = 1;
    private static final int LEVEL_READY = 2;
    private static final int LEVEL_FULL = 3;

    // Max allowed time delta in milliseconds (10 minutes)
    private static final long MAX_TIME_DELTA = 10 * 60 * 1000L;
    // Rounding precision for time delta (100 milliseconds)
    private static final long TIME_DELTA_PRECISION = 100;

    /**
     * Starts below every defined level, so the first reportLevel call with any of them passes the
     * check.
     */
    public static int currentLevel = LEVEL_NONE;
    /**
     * Zero means not yet set. reportLevel stamps it with the wall clock at the first accepted
     * milestone and measures later deltas from that point.
     */
    public static long startTime;

    public interface ResultCallback {
        void onResult(String response);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void reportEvent(String keyName) {
        // The key serves as both the event name and its single parameter value.
        reportPair(keyName, keyName);
    }

    public static void sendEvent(String eventName, Map<String, String> params) {
        // Always dispatches with flushImmediately set to false.
        dispatchEvent(eventName, params, false);
    }

    /**
     * Report a level milestone; only levels higher than the last reported one are sent
     */
    public static void reportLevel(int level) {
        // Equal or lower levels return here before any state changes. For example, after
        // reportLevel(2), calls with 1 or 2 do nothing.
        if (level <= currentLevel) {
            return;
        }
        // currentLevel advances before the name lookup. A level with no matching case, such as 4,
        // sends nothing but still blocks every lower level afterwards.
        currentLevel = level;

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String eventName = "";
        switch (currentLevel) {
            case LEVEL_INIT:
                eventName = app.strings.StringCodec.decode(new byte[]{}, 163);
                break;
            case LEVEL_READY:
                eventName = app.strings.StringCodec.decode(new byte[]{}, 249);
                break;
            case LEVEL_FULL:
                eventName = app.strings.StringDecoder.decode(new byte[]{}, 44);
                break;
        }

        // A level with no matching case leaves eventName empty and ends the call here.
        if (eventName.length() <= 0) {
            return;
        }

        Map<String, String> props = new ArrayMap<>(1);

        String arch = Build.CPU_ABI;
        props.put(app.strings.StringDecoder.decode(new byte[]{}, 203), arch);

        // Calculate time delta, rounded down to a multiple of TIME_DELTA_PRECISION and capped
        long elapsed = System.currentTimeMillis() - startTime;
        // Rounds down to a multiple of 100 ms and caps the value at 600000 ms, while a negative
        // delta from a clock set backwards becomes -1. For example, 12345 becomes 12300, 700000
        // becomes 600000 and -50 becomes -1.
        elapsed = (elapsed <= MAX_TIME_DELTA)
                ? (elapsed < 0 ? -1 : (elapsed / TIME_DELTA_PRECISION) * TIME_DELTA_PRECISION)
                : MAX_TIME_DELTA;
        props.put(app.strings.StringCodec.decode(new byte[]{}, 99), elapsed + "");

        // One milestone name also triggers an extra event with the same properties, sent before
        // the milestone event itself.
        if (eventName.equals(app.strings.StringDecoder.decode(new byte[]{}, 142))) {
            sendEvent(app.strings.StringCodec.decode(new byte[]{}, 23), props);
        }

        sendEvent(eventName, props);

        // This follow-up is sent only when the name matches and a stored integer reads 0. It then
        // stores 1 with putInt and sends the milliseconds since first launch from
        // ServerTimeKeeper.
        if (TextUtils.equals(eventName, app.strings.StringDecoder.decode(new byte[]{}, 177)) &&
                KeyValueStore.getInt(app.strings.StringDecoder.decode(new byte[]{}, 40), 0) == 0) {
            HashMap<String, String> extra = new HashMap();
            String sinceFirstStart = ServerTimeKeeper.getSharedInstance().getMillisSinceFirstLaunch() + "";
            extra.put(app.strings.StringDecoder.decode(new byte[]{}, 6), sinceFirstStart);
            KeyValueStore.putInt(app.strings.StringCodec.decode(new byte[]{}, 97), 1);
            sendEvent(app.strings.StringCodec.decode(new byte[]{}, 153), extra);
        }
    }

    public static void dispatchEvent(String eventName, Map<String, String> params, boolean flushImmediately) {
        // The parameters are copied into a new HashMap before tracking, and a null params map
        // yields an empty one.
        Map<String, String> eventParams = new HashMap();
        if (params != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }
        String logMsg = app.strings.StringCodec.decode(new byte[]{}, 217) + eventName;
        Logger.logTrace(app.strings.StringDecoder.decode(new byte[]{}, 84), logMsg);
        Analytics.trackEvent(eventName, eventParams);
    }

    /**
     * Fetch a remote URL and pass the response to a callback
     */
    public static void requestRemote(final String url, final ResultCallback callback) {
        String logMsg = app.strings.StringCodec.decode(new byte[]{}, 80) + url;
        Logger.logTrace(app.strings.StringCodec.decode(new byte[]{}, 246), logMsg);

        // The HTTP call runs inside the posted Runnable, so requestRemote returns at once and the
        // callback runs on the thread TaskExecutor uses.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpHelper http = new HttpHelper();
                // Sends a POST with an empty string body.
                HttpResponse response = http.postString(url, "");

                // Only status 200 passes the body on, and any other status gives the callback an
                // empty string. As a result, callers cannot tell a failure from an empty 200 body.
                if (response.getStatusCode() == 200) {
                    String respMsg = app.strings.StringCodec.decode(new byte[]{}, 105) + response.getBody();
                    Logger.logTrace(app.strings.StringDecoder.decode(new byte[]{}, 96), respMsg);
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.logTrace(app.strings.StringCodec.decode(new byte[]{}, 171),
                            app.strings.StringCodec.decode(new byte[]{}, 205));
                }
            }
        });
    }

    public static void reportPair(String key, String value) {
        // The map holds one entry, and sendEvent receives the same key as the event name.
        Map<String, String> props = new ArrayMap<>(1);
        props.put(key, value);
        sendEvent(key, props);
    }
}
