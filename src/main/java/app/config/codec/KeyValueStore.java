/*
 * Wraps one MMKV instance, opened by a decoded id, behind static typed get, put, contains and
 * remove helpers. init must run before those helpers, because it starts MMKV when no root
 * directory has been set yet. On its first call in a process, init also runs a one-time migration
 * of older stored values, guarded by markers that the migration writes back to the store.
 * ServerTimeKeeper's shared instance is initialized on every init call.
 */
package app.config.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class KeyValueStore {
    /**
     * Set at the end of init, so later calls skip MMKV setup and migration.
     */
    private static boolean initialized = false;
    /**
     * Id of the MMKV instance, computed once at class load with key 29.
     */
    private static final String mmkvId = new String(decode(new byte[]{}, Integer.valueOf(29)));

    private KeyValueStore() {}

    // Undoes the chained XOR encoding, the first byte being keyed with the given value.
    private static byte[] decode(byte[] bArr, Integer key) {
        if (bArr.length == 0) return bArr;
        for (int i = bArr.length - 1; i > 0; i--) {
            bArr[i] ^= bArr[i - 1];
        }
        byte first = bArr[0];
        bArr[0] = (byte) (key.byteValue() ^ first);
        return bArr;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    /**
     * Looks the instance up on every call, using mode 2, which is MMKV's multi-process mode; MMKV
     * must already be initialized.
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void init(Context context) {
        if (!initialized) {
            // Initializes only when MMKV has no root directory, so a setup done earlier elsewhere
            // is kept.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateFromPreferences(context);
        }
        // Runs on every call, not only the first.
        ServerTimeKeeper.getSharedInstance().init();
        initialized = true;
    }

    private static void migrateFromPreferences(Context context) {
        // Returns early when either marker is already set; the flag written at the end of this
        // method makes later runs stop here.
        if (getInt(StringDecoder2.decode(new byte[0], 161), 0) != 0 || getBoolean(StringDecoder2.decode(new byte[0], 210), false)) {
            return;
        }
        // A nonzero int in the default instance selects a full import of a SharedPreferences file
        // (mode 0, private); otherwise only one int is copied over from the default instance.
        if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[0], 151), 0) == 0) {
            putInt(StringDecoder2.decode(new byte[0], 198), MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[0], 207), 0));
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[0], 63), 0);
            getMMKV().importFromSharedPreferences(sharedPreferences);
        }
        // Marks the migration done even when only the single int was copied.
        putBoolean(StringDecoder.decode(new byte[0], 76), true);
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }
}
