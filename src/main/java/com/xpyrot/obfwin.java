package com.xpyrot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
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

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getWifiSsid() {
        Context context = context();
        WifiManager wifi = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : orEmpty(info.getSSID());
    }

    public static int getMusicVolume() {
        Context context = context();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static Intent batteryStatus() {
        Context context = context();
        return context == null ? null : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** How the device charges (a BatteryManager.BATTERY_PLUGGED_ value), 0 on battery. */
    public static int getChargePlugType() {
        Intent status = batteryStatus();
        return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    /** The battery level in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        int level = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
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

    /** The vendor's signing secret, which this copy does not hold: none. */
    public static String getSignSuffix() {
        return "";
    }

    /** The device ids that AppUtils.getDeviceIdentifier tries in turn: Android id, serial, fingerprint, hardware. */
    public static String getPrimaryDeviceId() {
        return ybkgSW();
    }

    public static String getSecondaryDeviceId() {
        return GHxtqJ();
    }

    public static String getTertiaryDeviceId() {
        return StulSkjOTJ();
    }

    public static String getFallbackDeviceId() {
        return mDXBEevCJhfyGzbTri();
    }

    /** A value of an ad's extra settings (JSON text), "" when absent or unreadable. */
    public static String getValue(String extraData, String key) {
        try {
            return new org.json.JSONObject(extraData).optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
