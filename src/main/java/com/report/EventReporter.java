package com.report;

import java.util.HashMap;
import java.util.Map;

/** The pay path's analytics events: orders handed to the game and channels that are ready. */
public final class EventReporter {

    public static void reportOrder(Map<String, String> order) {
        app.lifecycle.bridge.EventReporter.sendEvent("pay_order", order);
    }

    public static void reportChannel(int channelId, String appId) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", "" + channelId);
        params.put("app_id", appId);
        app.lifecycle.bridge.EventReporter.sendEvent("pay_channel", params);
    }
}
