package app.lifecycle.bridge;

import app.config.codec.AssetUtils;
import app.config.codec.Logger;
import app.config.codec.ProcessUtils;
import app.message.Analytics;
import app.message.Settings;
import app.message.listener.FinishListener;
import app.util.log.LogManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.xasqny.EventTracker;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {

    public static boolean initialized;
    public static boolean applicationCreated;
    public static boolean baseContextAttached;
    public static Activity currentActivity;
    public static AppInfo initCallback;
    public static JSONArray activityWhitelist;

    public static void attachBaseContext(Application application, Context base) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        MultiDex.install(base);
        AdSdkManager.getManager().applicationAttachBaseContext(application, base);
        Settings.instance.setupApplication(application);
        notifyComponentsReady();

        if (Analytics.payIdMap != null) {
            Analytics.payIdMap.onAttachBaseContext(application, base);
        }
        if (ProcessUtils.isMainProcess(application)) {
            if (Analytics.adResponse != null) {
                Analytics.adResponse.onAttachBaseContext(application, base);
            }
            if (Analytics.adConfig != null) {
                Analytics.adConfig.onAttachBaseContext(application, base);
            }
            if (Analytics.appLog != null) {
                Analytics.appLog.onAttachBaseContext(application, base);
            }
            AdRegistry.activityCount(0);
        }
        if (Analytics.applications != null) {
            Analytics.applications.onAttachBaseContext(application, base);
        }
        if (Analytics.exitGameRunnable != null) {
            Analytics.exitGameRunnable.onAttachBaseContext(application, base);
        }
    }

    public static void setupApplication(Application application) {
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 173) + application);
        AdSdkManager.getManager().applicationOnCreate(application);
        if (Analytics.payIdMap != null) {
            Analytics.payIdMap.onApplicationCreate(application);
        }
        if (ProcessUtils.isMainProcess(application)) {
            if (Analytics.adResponse != null) {
                Analytics.adResponse.onApplicationCreate(application);
            }
            if (Analytics.adConfig != null) {
                Analytics.adConfig.onApplicationCreate(application);
            }
            AdRegistry.activityCount(1);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.onApplicationCreate(application);
        }
        if (Analytics.applications != null) {
            Analytics.applications.onApplicationCreate(application);
        }
        if (Analytics.exitGameRunnable != null) {
            Analytics.exitGameRunnable.onApplicationCreate(application);
        }
        if (Analytics.openExitGameRunnable != null) {
            Analytics.openExitGameRunnable.onApplicationCreate(application);
        }
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                dispatchCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatchResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatchPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatchDestroy(activity);
            }
        });
    }

    public static void start(Context context) {
        AdSdkManager.getManager().setLogEnabled(true);
        logStartup(context);
        if (initCallback != null && initCallback.isLogEnabled() && Analytics.adResponse != null) {
            Analytics.adResponse.onInit(context);
        }
        if (Analytics.adConfig != null) {
            Analytics.adConfig.onInit(context);
        }
    }

    public static void init2(final Context context, AppInfo callback) {
        if (initialized) {
            return;
        }
        initCallback = callback;
        initialized = true;
        if (callback != null) {
            LogManager.getInstance().setEnabled(callback.isCacheEnabled());
        }
        AdSdkManager.getManager().setCacheEnabled(callback.isCacheEnabled());
        if (currentActivity != null) {
            AdSdkManager.getManager().setActivity(currentActivity);
        }
        AdSdkManager.getManager().init();
        if (Analytics.payIdMap != null) {
            Analytics.payIdMap.onInit(context);
        }
        if (Analytics.openExitGameRunnable != null) {
            Analytics.openExitGameRunnable.setFinishListener(new FinishListener() {
                @Override
                public void onFinish() {
                    prepare(context);
                }
            });
            Analytics.openExitGameRunnable.onInit(context);
        } else {
            start(context);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.onInit(context);
        }
        if (Analytics.pendingOrders != null) {
            Analytics.pendingOrders.onInit(context);
        }
        if (Analytics.exitGameRunnable != null) {
            Analytics.exitGameRunnable.onInit(context);
        }
        if (Analytics.applications != null) {
            Analytics.applications.onInit(context);
        }
        // Replay the activity that was resumed before initialization finished.
        if (currentActivity != null) {
            dispatchCreate(currentActivity);
            dispatchResume(currentActivity);
            currentActivity = null;
        }
    }

    public static void prepare(Context context) {
        start(context);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (Analytics.applications != null) {
            Analytics.applications.onNewIntent(intent);
        }
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (Analytics.applications != null) {
            Analytics.applications.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void logStartup(Context context) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 165));
        EventTracker.checkEnabled();
    }

    public static void loadConfig(Context context) {
        String json = AssetUtils.readAsset(StringDecoder2.decode(new byte[]{}, 177), context);
        try {
            JSONObject root = new JSONObject(json);
            if (root.has(StringDecoder2.decode(new byte[]{}, 60))) {
                activityWhitelist = root.getJSONArray(StringDecoder2.decode(new byte[]{}, 248));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the activity name matches an entry of the configured list.
    public static boolean isAllowedActivity(String activityName) {
        String localName = activityName;
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 132) + localName);
        if (!TextUtils.isEmpty(activityName) && activityWhitelist != null) {
            for (int i = 0; i < activityWhitelist.length(); i++) {
                try {
                    localName = localName.toLowerCase();
                    String whiteItem = activityWhitelist.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(whiteItem) && (localName.contains(whiteItem) || whiteItem.contains(localName))) {
                        Logger.logNote(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 66) + localName);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.logNote(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 133) + localName);
        return true;
    }

    public static void dispatchCreate(Activity activity) {
        if (!initialized) {
            return;
        }
        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getManager().activityOnCreate(activity);
        if (Analytics.payIdMap != null) {
            Analytics.payIdMap.onActivityCreate(activity);
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onActivityCreate(activity);
        }
        if (Analytics.adConfig != null) {
            Analytics.adConfig.onActivityCreate(activity);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.onActivityCreate(activity);
        }
        if (Analytics.applications != null) {
            Analytics.applications.onActivityCreate(activity);
        }
        if (Analytics.pendingOrders != null) {
            Analytics.pendingOrders.onActivityCreate(activity);
        }
        if (Analytics.exitGameRunnable != null) {
            Analytics.exitGameRunnable.onActivityCreate(activity);
        }
    }

    public static void dispatchStart(Activity activity) {
    }

    public static void dispatchResume(Activity activity) {
        if (!initialized) {
            currentActivity = activity;
            return;
        }
        if (!initialized || activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getManager().activityOnResume(activity);
        if (Analytics.payIdMap != null) {
            Analytics.payIdMap.onResume(activity);
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onResume(activity);
        }
        if (Analytics.adConfig != null) {
            Analytics.adConfig.onResume(activity);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.onResume(activity);
        }
        if (Analytics.applications != null) {
            Analytics.applications.onResume(activity);
        }
        if (Analytics.pendingOrders != null) {
            Analytics.pendingOrders.onResume(activity);
        }
        if (Analytics.exitGameRunnable != null) {
            Analytics.exitGameRunnable.onResume(activity);
        }
    }

    public static void dispatchPause(Activity activity) {
        if (!initialized || activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getManager().activityOnPause(activity);
        if (Analytics.payIdMap != null) {
            Analytics.payIdMap.onPause(activity);
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onPause(activity);
        }
        if (Analytics.adConfig != null) {
            Analytics.adConfig.onPause(activity);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.onPause(activity);
        }
        if (Analytics.applications != null) {
            Analytics.applications.onPause(activity);
        }
        if (Analytics.pendingOrders != null) {
            Analytics.pendingOrders.onPause(activity);
        }
        if (Analytics.exitGameRunnable != null) {
            Analytics.exitGameRunnable.onPause(activity);
        }
    }

    public static void dispatchStop(Activity activity) {
    }

    public static void dispatchSaveState(Activity activity) {
    }

    public static void dispatchDestroy(Activity activity) {
        if (!initialized || activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }
        if (Analytics.payIdMap != null) {
            Analytics.payIdMap.onDestroy(activity);
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onDestroy(activity);
        }
    }

    public static void notifyComponentsReady() {
        if (Analytics.payIdMap != null) {
            Analytics.payIdMap.onReady();
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onReady();
        }
        if (Analytics.adConfig != null) {
            Analytics.adConfig.onReady();
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.onReady();
        }
        if (Analytics.applications != null) {
            Analytics.applications.onReady();
        }
        if (Analytics.pendingOrders != null) {
            Analytics.pendingOrders.onReady();
        }
        if (Analytics.exitGameRunnable != null) {
            Analytics.exitGameRunnable.onReady();
        }
    }
}
