package com.client;

import android.content.Context;

import app.analytics.config.ConfigStore;
import app.config.codec.SystemUtils;
import app.config.codec.KeyValueStore;
import app.device.DeviceIdManager;
import app.lifecycle.bridge.AdSdkManager;
import app.strings.StringDecoder2;

/** What the conversion reports say of the app and device, and the settings they read. */
public final class ClientInfo {

    private static Context context() {
        return AdSdkManager.getInstance().getAppContext();
    }

    /** The app id from the manifest's meta-data. */
    public static String getAppId() {
        return SystemUtils.getMetaDataString(context(), StringDecoder2.decode(new byte[]{}, 3));
    }

    public static String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public static String getChannel() {
        return ConfigStore.getInstance().getChannelName();
    }

    public static String getVersion() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /** A setting of the key-value store. */
    public static String getString(String key, String defaultValue) {
        return KeyValueStore.getString(key, defaultValue);
    }
}
