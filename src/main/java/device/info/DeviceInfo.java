package device.info;

import app.analytics.config.ConfigStore;
import app.device.DeviceIdManager;

/** The ids that the analytics upload sends: the device id and the user id that the config request got. */
public class DeviceInfo {
    public static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /** Starts reading the device id. */
    public void loadDeviceInfo() {
        DeviceIdManager.getInstance().getDeviceId();
    }

    public String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public String getUserId() {
        return ConfigStore.getInstance().userId;
    }
}
