package app.device;

import app.config.codec.Base64Codec;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.lifecycle.bridge.AdSdkManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;

import com.xpyrot.obfwin;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdManager {

    public static DeviceIdManager sSelf;

    public static DeviceIdManager getInstance() {
        if (sSelf == null) {
            sSelf = new DeviceIdManager();
        }
        return sSelf;
    }

    public String deviceId;

    public int attempts = 0;

    public String idmethod;

    public long lastRead;

    // true when the id is non-empty and does not match the pattern
    public boolean isUsableId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Pattern pattern =
                Pattern.compile(StringDecoder.decode(new byte[]{}, 189));
        return !pattern.matcher(id).matches();
    }


    public String loadDeviceId() {
        if (TextUtils.isEmpty(idmethod)) {
            idmethod = KeyValueStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 212), "");
            if (TextUtils.isEmpty(idmethod)) {
                idmethod = StringDecoder2.decode(new byte[]{}, 124);
            }
        }
        String value = Base64Codec.encode(idmethod.getBytes());
        String formatString = StringDecoder2.decode(new byte[]{}, 19) + value;
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 147), formatString);
        return value;
    }

    public void handleDeviceId(String deviceId, boolean retry) {
        this.deviceId = KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 107), "");
        if (isUsableId(this.deviceId)) {
            return;
        }
        if (attempts > 0 || !TextUtils.isEmpty(deviceId)) {
            String formatString = StringDecoder.decode(new byte[]{}, 90) + deviceId;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 91), formatString);


            if (isUsableId(deviceId)) {
                idmethod = StringDecoder.decode(new byte[]{}, 53);
                this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                KeyValueStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 254), this.deviceId);

                KeyValueStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 121), idmethod);
            } else if (AdSdkManager.getConfig().getController() != null || retry) {
                generateDeviceId();
            }
        } else {

            attempts++;
        }
    }

    public final void generateDeviceId() {
        String deviceId;
        String formatString;

        if (Build.VERSION.SDK_INT < 26) {
            deviceId = obfwin.ufibWQPaSaPt() + obfwin.bWEJNxTVvY();
            if (!TextUtils.isEmpty(deviceId)) {
                idmethod = obfwin.bWEJNxTVvY() + StringDecoder2.decode(new byte[]{}, 186);
                this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            }
            formatString = StringDecoder.decode(new byte[]{}, 152) + deviceId;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 215), formatString);
        }


        if (!isUsableId(this.deviceId)) {
            deviceId = obfwin.bKyCzl();
            if (!TextUtils.isEmpty(deviceId)) {
                idmethod = deviceId + StringDecoder2.decode(new byte[]{}, 46);
                this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            }
            formatString = StringDecoder.decode(new byte[]{}, 78) + deviceId;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 207), formatString);
        }


        if (!isUsableId(this.deviceId)) {
            deviceId = obfwin.StulSkjOTJ();
            if (!TextUtils.isEmpty(deviceId)) {
                idmethod = deviceId + StringDecoder2.decode(new byte[]{}, 52);
                this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            }
            formatString = StringDecoder.decode(new byte[]{}, 0) + deviceId;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 245), formatString);
        }


        if (!isUsableId(this.deviceId)) {
            deviceId = obfwin.lCDbSW();
            if (!TextUtils.isEmpty(deviceId) && (deviceId.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 56)) || deviceId.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 43)))) {
                deviceId = obfwin.wKebz("") + obfwin.bWEJNxTVvY();
                if (!TextUtils.isEmpty(deviceId)) {
                    idmethod = obfwin.bWEJNxTVvY() + StringDecoder2.decode(new byte[]{}, 127);
                    this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                }
                formatString = StringDecoder2.decode(new byte[]{}, 50) + deviceId;
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 67), formatString);
            }
        }


        if (!isUsableId(this.deviceId)) {

            if (Build.VERSION.SDK_INT >= 26) {

                String candidate = obfwin.GHxtqJ();
                if (!TextUtils.isEmpty(candidate) && !candidate.equals(StringDecoder2.decode(new byte[]{}, 254))) {
                    deviceId = obfwin.GHxtqJ() + obfwin.kXFKfpuBACGOd();
                    if (!TextUtils.isEmpty(deviceId)) {
                        idmethod = obfwin.kXFKfpuBACGOd() + StringDecoder.decode(new byte[]{}, 245);
                        this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                    }
                    formatString = StringDecoder.decode(new byte[]{}, 67) + deviceId;
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 235), formatString);
                }
            }
        }


        if (!isUsableId(this.deviceId)) {
            deviceId = obfwin.mDXBEevCJhfyGzbTri() + obfwin.bWEJNxTVvY();
            if (!TextUtils.isEmpty(deviceId)) {
                idmethod = obfwin.bWEJNxTVvY() + StringDecoder.decode(new byte[]{}, 233);
                this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            }
            formatString = StringDecoder.decode(new byte[]{}, 223) + deviceId;
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 67), formatString);
        }


        if (!isUsableId(this.deviceId)) {

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 240));
            this.deviceId = StringDecoder2.decode(new byte[]{}, 232);
        }
        if (!this.deviceId.equals(StringDecoder.decode(new byte[]{}, 237))) {

            KeyValueStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 30), this.deviceId);

            KeyValueStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 137), idmethod);
        }
    }


    public void fetchDeviceId(String deviceId) {
        handleDeviceId(deviceId, false);
    }

    public String getDeviceId() {
        this.deviceId = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 247), "");
        if (TextUtils.isEmpty(this.deviceId)) {
            if (!AdSdkManager.getConfig().isEnabled()) {
                return this.deviceId;
            }
            long lastRead = this.lastRead;
            long now = System.currentTimeMillis();
            if (lastRead == 0) {
                this.lastRead = now;
            } else {
                if (now - this.lastRead > 1500) {
                    attempts++;
                    handleDeviceId(obfwin.ybkgSW(), true);
                }
            }
        }
        return this.deviceId;
    }
}
