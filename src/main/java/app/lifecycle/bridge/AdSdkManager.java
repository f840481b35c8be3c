package app.lifecycle.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The SDK's one holder of the application, its contexts and activities, and the SDK's settings
 * (the other ActivityHolder and AppEnvironment names of the tree point here).
 */
public class AdSdkManager {
    private static final AdSdkManager instance = new AdSdkManager();
    private static final Config config = new Config();

    public Application application;
    public Context baseContext;
    public Activity activity;
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static AdSdkManager getInstance() {
        return instance;
    }

    public static AdSdkManager getManager() {
        return instance;
    }

    public static AdSdkManager getActivityHolder() {
        return instance;
    }

    public static Config getConfig() {
        return config;
    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return application != null ? application : baseContext;
    }

    public Context getContext() {
        return getAppContext();
    }

    /** The game's activity that the SDK was started with. */
    public Activity getActivity() {
        return activity;
    }

    /** The activity that resumed last, else the game's. */
    public Activity getCurrentActivity() {
        Activity current = currentActivity.get();
        return current != null ? current : activity;
    }

    /** Where the install/channel attribution of the analytics upload reply goes, once a host sets it. */
    public Reporter reporter;

    public interface Reporter {
        void report(String reportId, String channelId, int type);
    }

    public void report(String reportId, String channelId, int type) {
        if (reporter != null) {
            reporter.report(reportId, channelId, type);
        }
    }

    /** Whether the SDK may work: true once the game started it after the player agreed. */
    public boolean isEnabled() {
        return config.enabled;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.baseContext = base;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void init() {
        config.enabled = true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCacheEnabled(boolean enabled) {
        config.cacheEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        config.logEnabled = enabled;
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    /** The SDK's settings: whether it may work (set once the player agreed), its controller and the remote response. */
    public static class Config {
        public boolean enabled;
        public boolean cacheEnabled;
        public boolean logEnabled;
        public Object controller;
        public Bundle response;

        public boolean isEnabled() {
            return enabled;
        }

        public Object getController() {
            return controller;
        }

        public Bundle getResponse() {
            return response;
        }
    }

    /** Where the channel's real-name result goes (the Huawei channel's start-up check), once a channel sets it. */
    public OnResultListener resultListener;

    public interface OnResultListener {
        void onResult(int resultCode);
    }

    public void setResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }
}
