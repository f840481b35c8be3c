package com.umeng.commonsdk;

import android.content.Context;

import app.config.codec.Logger;

/** Stand-in for Umeng's UMConfigure (an outside analytics service): only the members called; it logs them. */
public class UMConfigure {
    public static String getUmengZID(Context context) {
        Logger.logNote("UMConfigure", "getUmengZID");
        return "";
    }
}
