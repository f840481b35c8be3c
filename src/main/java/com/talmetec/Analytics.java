package com.talmetec;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.lifecycle.bridge.AdSdkManager;

import android.text.TextUtils;

import com.gardadex.RemoteConfig;
import com.solmetor.e.TZOR;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for tracking app events/analytics using TZOR.
 */
public final class Analytics {
    private static boolean enabled;

    // Prevent instantiation
    private Analytics() {
    }

    /**
     * Reads the tracking flag; the value is not used further.
     */
    public static void checkEnabled() {
        boolean enabled = Analytics.enabled;
    }

    /**
     * Tracks an event with custom parameters.
     *
     * @param eventName The name of the event to track.
     * @param params    A map of parameters to include with the event.
     */
    public static void trackEvent(String eventName, Map<String, ?> params) {
            try {
                // Convert params map to HashMap<String, String>
                HashMap<String, String> convertedParams = new HashMap<>();
                if (params != null) {
                    for (String key : params.keySet()) {
                        convertedParams.put(key, String.valueOf(params.get(key)));
                    }
                }
                TZOR.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, convertedParams);
            }catch (Throwable exception){
                exception.printStackTrace();
            }
    }

    /**
     * Tracks an event. One particular event name is sent with extra
     * parameters whose values come from {@link RemoteConfig}.
     *
     * @param eventName The name of the event to track.
     */

    public static void trackEventWithDeviceInfo(String eventName) {
        try {
            if (TextUtils.equals(eventName,
                    StringDecoder.decode(new byte[]{}, 222))) {
                HashMap<String, String> params = new HashMap<>();
                params.put(TextDecoder.decode(new byte[]{}, 11), RemoteConfig.getConfigValue(TextDecoder.decode(new byte[]{}, 182)));
                params.put(TextDecoder.decode(new byte[]{}, 176), RemoteConfig.getConfigValue(StringDecoder.decode(new byte[]{}, 127)));
                params.put(StringDecoder.decode(new byte[]{}, 182), RemoteConfig.getConfigValue(StringDecoder.decode(new byte[]{}, 42)));
                params.put(StringDecoder.decode(new byte[]{}, 213), RemoteConfig.getConfigValue(StringDecoder.decode(new byte[]{}, 143)));
                TZOR.getInstance().event(AdSdkManager.getInstance().getApplication(),eventName,params);
            } else {
                TZOR.getInstance().event(AdSdkManager.getInstance().getApplication(),eventName);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Tracks an event with a map of parameters.
     *
     * @param eventName The name of the event to track.
     * @param params    A HashMap of parameters to include with the event.
     */
    public static void trackEventWithParams(String eventName, HashMap<String, String> params) {
            try {
                TZOR.getInstance().event(AdSdkManager.getInstance().getApplication(),eventName, params);
            }catch (Throwable exception){
                exception.printStackTrace();
            }
    }
}
