/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * HMS's analytics log switch.
 */
package com.huawei.hms.support.hianalytics;

public class HiAnalyticsUtils {
    private static final HiAnalyticsUtils instance = new HiAnalyticsUtils();

    public static HiAnalyticsUtils getInstance() {
        return instance;
    }

    public void enableLog() {
    }
}
