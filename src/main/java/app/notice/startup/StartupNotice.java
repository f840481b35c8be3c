package app.notice.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.WindowManager;

import app.config.codec.AssetUtils;
import app.lifecycle.bridge.AdSdkManager;

/** The game's start-up settings, read with XmlParser from the shipped asset startup_notice.xml. */
public final class StartupNotice {
    public static final String CONFIG_ASSET = "startup_notice.xml";
    private static StartupNotice instance;

    public XmlParser settings;

    public static synchronized StartupNotice getInstance() {
        if (instance == null) {
            instance = new StartupNotice();
        }
        if (instance.settings == null && AdSdkManager.getInstance().getAppContext() != null) {
            instance.settings = XmlParser.parse(AssetUtils.readAsset(CONFIG_ASSET, AdSdkManager.getInstance().getAppContext()));
        }
        return instance;
    }

    public String findSetting(String key) {
        return settings == null ? "" : settings.getValue(key, "");
    }

    public int intSetting(String key, int defaultValue) {
        try {
            return Integer.parseInt(findSetting(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The local class name of the game's main activity. */
    public String getMainActivityName() {
        return findSetting("headline");
    }

    public String getSplashActivity() {
        return findSetting("splash_activity");
    }

    /** The screen orientation of the SDK's screens (an ActivityInfo.SCREEN_ORIENTATION_ value). */
    public int getOrientation() {
        return intSetting("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void applyFullscreen(Activity activity) {
        if (activity != null && Boolean.parseBoolean(findSetting("fullscreen"))) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The company's contact entries that the agreement shows. */
    public String[] getContactEntries() {
        String urls = findSetting("fallback_urls");
        return TextUtils.isEmpty(urls) ? new String[0] : urls.split(",");
    }

    /** The age-rating icon the agreement shows: 0 none, 1 to 3 one of the three. */
    public int getAgeIcon() {
        return intSetting("display_mode", 0);
    }

    public String getPageTitle() {
        return findSetting("page_title");
    }

    /** The text behind the given age-rating icon. */
    public String getAgeTips(Context context, int ageIcon) {
        return findSetting("age_tips_" + ageIcon);
    }

    public void showDetailDialog(Activity activity, String text) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public boolean isLightMode() {
        return Boolean.parseBoolean(findSetting("light_mode"));
    }
}
