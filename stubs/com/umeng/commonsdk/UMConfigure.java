package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's UMConfigure (an outside analytics service): only the members called; it logs them. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String getUmengZID(Context context) {
        Log.i("UMConfigure", "getUmengZID");
        return "";
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("UMConfigure", "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + appKey + " " + channel + " " + deviceType);
    }
}
