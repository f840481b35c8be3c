/*
 * Reads configuration values through a ConfigStore fetched with the ad SDK manager's context when
 * the singleton is built; each lookup returns an empty string when that store is null.
 */
package app.settings.facade;

import app.config.codec.ConfigStore;
import app.core.singleton.SingletonBase;
import app.lifecycle.bridge.AdSdkManager;

/**
 * 对外提供读取配置信息的入口
 */
public class SettingsFacade extends SingletonBase {

    /**
     * Public, so callers can replace or clear it; every lookup rechecks it.
     */
    public ConfigStore decryptor = null;

    public SettingsFacade() {
        decryptor = ConfigStore
                .getInstance(AdSdkManager.getInstance().getContext());
    }

    /**
     * Returns the shared instance kept by SingletonBase, cast to this class.
     */
    public static SettingsFacade getDefault() {
        return (SettingsFacade) SingletonBase
                .getInstance(SettingsFacade.class);
    }

    public String decrypt(String key) {
        if (decryptor == null) {
            return "";
        }
        return decryptor.lookup(key);
    }

    public String decryptFlagged(String key, boolean flag) {
        if (decryptor == null) {
            return "";
        }
        return decryptor.resolveKey(key, flag);
    }

    public String decryptPair(String name, String type) {
        if (decryptor == null) {
            return "";
        }
        return decryptor.getGroupValue(name, type);
    }
}
