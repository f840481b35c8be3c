package com.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.xpyrot.obfwin;

import app.lifecycle.bridge.AdSdkManager;

/** The device's ids that the order events carry. */
public final class DeviceHelper {

    /** The advertising id (OAID); no OAID provider ships with this copy, so none. */
    public static String getDeviceOaid() {
        return "";
    }

    /** The SIM's subscriber id, "" without the permission to read it or without a SIM. */
    public static String getImsi() {
        try {
            TelephonyManager telephony = (TelephonyManager) AdSdkManager.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telephony == null ? null : telephony.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String encryptParams(String base, String path) {
        return obfwin.encryptParams(base, path);
    }
}
