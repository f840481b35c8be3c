/*
 * Forwards the analytics calls of the base adapter to the ReportManager singleton. The event
 * overloads funnel into one another until a map reaches trackEvents. Level start, finish and fail
 * become reportResult codes. Lifecycle hooks map onto ReportManager's init, foreground, resume,
 * pause and stop calls, while payment, profile and several other hooks do nothing.
 */
package com.talmetec;

import app.analytics.report.ReportManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends app.core.analytics.AnalyticsAdapter {


    /**
     * A static entry point that every event overload ends in, and which callers can also use
     * without an adapter instance.
     */
    public static void trackEvents(String eventName, Map<String, Object> nums) {
        ReportManager.getInstance().reportEvent(eventName, nums);
    }

    @Override
    public void setDebugMode(boolean p0) {
    }

    @Override
    public void applicationAttachBaseContext(Application p0) {
        ReportManager.getInstance().init(p0);
    }

    @Override
    public void applicationOnCreate(Application p0) {
        ReportManager.getInstance().markFirstLaunch();
    }

    @Override
    public boolean init(Context p0) {
        // Always reports success, whatever markActivity does.
        ReportManager.getInstance().markActivity();
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {
        ReportManager.getInstance().stopReporting();
    }

    @Override
    public void onActivityResult(Activity p0, int p1, int p2, Intent p3) {

    }

    @Override
    public void onCreate(Activity activity) {
        ReportManager.getInstance().onAppForeground();
    }

    @Override
    public void onResume(Activity activity) {
        ReportManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ReportManager.getInstance().onActivityPaused(activity);
    }

    @Override
    public void event(Context p0, String p1) {
        event(p0, p1, "");
    }

    @Override
    public void event(Context p0, String p1, String eventParams) {
        HashMap<String, String> map = new HashMap<>();
        // The parameter is stored under the event name itself as its key. For example, event(ctx,
        // "win", "3") reports "win" with {"win": "3"}, while a null or empty parameter gives an
        // empty map.
        if (!TextUtils.isEmpty(eventParams)) {
            map.put(p1, eventParams);
        }
        event(p0, p1, map);
    }

    @Override
    public void event(Context context, String p1, HashMap<String, String> p2) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The copy widens String values to Object for trackEvents. A null p2 makes HashMap.putAll
        // throw a NullPointerException.
        hashMap.putAll(p2);
        trackEvents(p1, hashMap);
    }

    @Override
    public void eventValue(Context p0, String p1, HashMap<String, String> p2, int p3) {
    }

    @Override
    public void setOpenGLContext(GL10 p0) {

    }

    @Override
    public void setAccountId(String accountId) {
        ReportManager.getInstance().saveAccountId(accountId);
    }

    @Override
    public void profileSignIn(String p0) {
    }

    @Override
    public void profileSignIn(String p0, String p1) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void setPlayerLevel(int p0) {
    }

    @Override
    public void startLevel(String p0) {
        // The result codes are 0 for start, 1 for finish and -1 for fail. Start has no detail, so
        // an empty string is sent in its place.
        ReportManager.getInstance().reportResult(0, p0, "");
    }

    @Override
    public void finishLevel(String p0, String p1) {
        ReportManager.getInstance().reportResult(1, p0, p1);
    }

    @Override
    public void failLevel(String p0, String p1) {
        ReportManager.getInstance().reportResult(-1, p0, p1);
    }

    /**
     * This and the purchase, item-use and bonus methods below do nothing, so their arguments are
     * never reported.
     */
    @Override
    public void pay(double p0, String p1, int p2, double p3, int p4) {
    }

    @Override
    public void pay(double p0, double p1, int p2) {
    }

    @Override
    public void buy(String p0, int p1, double p2) {
    }

    @Override
    public void use(String p0, int p1, double p2) {
    }

    @Override
    public void bonus(String p0, int p1, double p2, int p3) {
    }

    @Override
    public void bonus(double p0, int p1) {
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        ReportManager.getInstance().setGlobalParams(map);
    }

    @Override
    public void trackCustomParameter(String key) {
        ReportManager.getInstance().mergeExtraParams(key);
    }

}
