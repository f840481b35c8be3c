package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's DeviceConfig (an outside analytics service): only the members called; it logs them, gives no ids. */
public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        Log.i("DeviceConfig", "getDeviceIdForGeneral");
        return "";
    }

    public static String getMac(Context context) {
        Log.i("DeviceConfig", "getMac");
        return "";
    }
}
