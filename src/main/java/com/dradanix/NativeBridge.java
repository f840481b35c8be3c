package com.dradanix;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.util.Log;

public class NativeBridge {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    private static Callback callback;

    public static native void CaYkZOfvTpKyzyvtZ(String packageName, String key);

    public static native void tobc(int mode);

    public static native void OTYOMFVxms(int weight, int level);

    public static native void BkDGHNotsCyFwxBf(int weight, String keyword, String value, float coefficient, int cacheFile);

    public static native void llddpt();

    public static void dispatchEvent(String path, int level, int errorCode) {
        if (callback != null) {
            callback.onEvent(path, level, errorCode);
        } else {
            Log.e(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 156));
        }
    }

    public static void setCallback(Callback callback) {
        NativeBridge.callback = callback;
    }

    public interface Callback {
        void onEvent(String path, int level, int errorCode);
    }
}
