package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/** Stand-in for Umeng's MobclickAgent (an outside analytics service): only the members called; it logs what it is given. */
public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        Log.i(TAG, "setFirstLaunchEvent " + events);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess");
    }

    public static void onProfileSignIn(String uid) {
        Log.i(TAG, "onProfileSignIn " + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        Log.i(TAG, "onProfileSignIn " + provider + " " + uid);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "onProfileSignOff");
    }

    public static void onEventObject(Context context, String event, Map<String, Object> values) {
        Log.i(TAG, "onEventObject " + event + " " + values);
    }

    public static void onEventValue(Context context, String event, Map<String, String> values, int value) {
        Log.i(TAG, "onEventValue " + event + " " + values + " " + value);
    }
}
