package com.xpyrot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.lifecycle.bridge.AdSdkManager;

/** The device-info helper: the id sources that DeviceIdManager tries in turn, read from Android. */
@SuppressLint("HardwareIds")
public final class obfwin {

    private static Context context() {
        return AdSdkManager.getInstance().getAppContext();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The Android id, the first id source. */
    public static String ybkgSW() {
        Context context = context();
        return context == null ? "" : orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The serial number of devices before Android 8. */
    @SuppressWarnings("deprecation")
    public static String ufibWQPaSaPt() {
        return orEmpty(Build.SERIAL);
    }

    /** The device model, the suffix that tells ids of one source apart. */
    public static String bWEJNxTVvY() {
        return orEmpty(Build.MODEL);
    }

    /** The Android id again, as a source of its own. */
    public static String bKyCzl() {
        return ybkgSW();
    }

    /** The build's fingerprint. */
    public static String StulSkjOTJ() {
        return orEmpty(Build.FINGERPRINT);
    }

    /** The manufacturer. */
    public static String lCDbSW() {
        return orEmpty(Build.MANUFACTURER);
    }

    /** The board name, or the given default where there is none. */
    public static String wKebz(String defaultValue) {
        return Build.BOARD == null || Build.BOARD.isEmpty() ? defaultValue : Build.BOARD;
    }

    /** The serial number on Android 8 and later; "unknown" without the permission to read it. */
    public static String GHxtqJ() {
        try {
            return orEmpty(Build.getSerial());
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    /** The brand, the suffix of the serial source. */
    public static String kXFKfpuBACGOd() {
        return orEmpty(Build.BRAND);
    }

    /** The hardware name, the last source. */
    public static String mDXBEevCJhfyGzbTri() {
        return orEmpty(Build.HARDWARE);
    }

    /** The default upload address made of its two parts (what the vendor's routine does to them is unknown here). */
    public static String encryptParams(String base, String path) {
        return base + path;
    }
}
