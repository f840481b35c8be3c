package ads.sdk.base.config.global;

import android.content.Context;

import app.lifecycle.bridge.AdSdkManager;

/** The ad SDK's global settings: the app's context and the banner's fit mode (flags; none set by default). */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    private int fitMode;

    public static SdkConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        return AdSdkManager.getInstance().getAppContext();
    }

    public int getFitMode() {
        return fitMode;
    }
}
