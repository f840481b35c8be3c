package app.lifecycle.bridge;

import app.config.codec.AssetUtils;
import app.config.codec.Logger;
import app.config.codec.ProcessUtils;
import app.message.Analytics;
import app.message.Settings;
import ad.service.AdInitManager.FinishListener;
import app.util.log.LogManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;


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
    public static AppInfo appInfo;
    public static JSONArray excludedActivities;

    public static void attachBaseContext(Application application, Context base) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        MultiDex.install(base);
        AdSdkManager.getManager().applicationAttachBaseContext(application, base);
        Settings.instance.setupApplication(application);
        notifyComponentsReady();

        if (Analytics.channelPluginService != null) {
            Analytics.channelPluginService.attachBaseContext(application, base);
        }
        if (ProcessUtils.isMainProcess(application)) {
            if (Analytics.adResponse != null) {
                Analytics.adResponse.attachBaseContext(application, base);
            }
            if (Analytics.analyticsService != null) {
                Analytics.analyticsService.attachBaseContext(application, base);
            }
            if (Analytics.appLog != null) {
                Analytics.appLog.applicationAttachBaseContext(application, base);
            }
            StartStage.set(0);
        }
        if (Analytics.applications != null) {
            Analytics.applications.applicationAttachBaseContext(application, base);
        }
        if (Analytics.moduleService != null) {
            Analytics.moduleService.applicationAttachBaseContext(application, base);
        }
    }

    public static void setupApplication(Application application) {
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 173) + application);
        AdSdkManager.getManager().applicationOnCreate(application);
        if (Analytics.channelPluginService != null) {
            Analytics.channelPluginService.onAppCreated(application);
        }
        if (ProcessUtils.isMainProcess(application)) {
            if (Analytics.adResponse != null) {
                Analytics.adResponse.onAppCreated(application);
            }
            if (Analytics.analyticsService != null) {
                Analytics.analyticsService.onAppCreate(application);
            }
            StartStage.set(1);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.applicationOnCreate(application);
        }
        if (Analytics.applications != null) {
            Analytics.applications.applicationOnCreate(application);
        }
        if (Analytics.moduleService != null) {
            Analytics.moduleService.applicationOnCreate(application);
        }
        if (Analytics.initModuleService != null) {
            Analytics.initModuleService.onApplicationCreate(application);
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
        if (appInfo != null && appInfo.isLogEnabled() && Analytics.adResponse != null) {
            Analytics.adResponse.onInit(context);
        }
        if (Analytics.analyticsService != null) {
            Analytics.analyticsService.init(context);
        }
    }

    public static void init2(final Context context, AppInfo info) {
        if (initialized) {
            return;
        }
        appInfo = info;
        initialized = true;
        if (info != null) {
            LogManager.getInstance().setEnabled(info.isCacheEnabled());
            AdSdkManager.getManager().setCacheEnabled(info.isCacheEnabled());
        }
        if (currentActivity != null) {
            AdSdkManager.getManager().setActivity(currentActivity);
        } else if (context instanceof Activity) {
            // started from the game's onCreate (consent kept): no activity resumed yet, the game's is the one
            AdSdkManager.getManager().setActivity((Activity) context);
        }
        AdSdkManager.getManager().init();
        if (Analytics.channelPluginService != null) {
            Analytics.channelPluginService.onInit(context);
        }
        if (Analytics.initModuleService != null) {
            Analytics.initModuleService.setInitFinishCallback(new FinishListener() {
                @Override
                public void onFinish() {
                    prepare(context);
                }
            });
            Analytics.initModuleService.init(context);
        } else {
            start(context);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.init(context);
        }
        if (Analytics.socialService != null) {
            Analytics.socialService.init(context);
        }
        if (Analytics.moduleService != null) {
            Analytics.moduleService.init(context);
        }
        if (Analytics.applications != null) {
            Analytics.applications.init(context);
        }
        // Replay the activity that was resumed before initialization finished, or the creation of the one starting it.
        if (currentActivity != null) {
            dispatchCreate(currentActivity);
            dispatchResume(currentActivity);
            currentActivity = null;
        } else if (context instanceof Activity) {
            dispatchCreate((Activity) context);
        }
    }

    public static void prepare(Context context) {
        start(context);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (Analytics.applications != null) {
            Analytics.applications.activityOnNewIntent(intent);
        }
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (Analytics.applications != null) {
            Analytics.applications.activityOnActivityResult(activity, requestCode, resultCode, data);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.activityOnActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void logStartup(Context context) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 165));
        com.talmetec.Analytics.checkEnabled();
    }

    public static void loadConfig(Context context) {
        String json = AssetUtils.readAsset(StringDecoder2.decode(new byte[]{}, 177), context);
        try {
            JSONObject root = new JSONObject(json);
            if (root.has(StringDecoder2.decode(new byte[]{}, 60))) {
                excludedActivities = root.getJSONArray(StringDecoder2.decode(new byte[]{}, 248));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the activity name matches an entry of the configured list.
    public static boolean isAllowedActivity(String activityName) {
        String localName = activityName;
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 132) + localName);
        if (!TextUtils.isEmpty(activityName) && excludedActivities != null) {
            for (int i = 0; i < excludedActivities.length(); i++) {
                try {
                    localName = localName.toLowerCase();
                    String excludedName = excludedActivities.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(excludedName) && (localName.contains(excludedName) || excludedName.contains(localName))) {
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
        if (Analytics.channelPluginService != null) {
            Analytics.channelPluginService.onActivityCreated(activity);
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onActivityCreated(activity);
        }
        if (Analytics.analyticsService != null) {
            Analytics.analyticsService.onActivityCreate(activity);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.activityOnCreate(activity);
        }
        if (Analytics.applications != null) {
            Analytics.applications.activityOnCreate(activity);
        }
        if (Analytics.socialService != null) {
            Analytics.socialService.onActivityCreate(activity);
        }
        if (Analytics.moduleService != null) {
            Analytics.moduleService.activityOnCreate(activity);
        }
    }

    public static void dispatchStart(Activity activity) {
    }

    public static void dispatchResume(Activity activity) {
        if (!initialized) {
            if (activity != null && isAllowedActivity(activity.getLocalClassName())) {
                currentActivity = activity;
            }
            return;
        }
        if (!initialized || activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getManager().activityOnResume(activity);
        if (Analytics.channelPluginService != null) {
            Analytics.channelPluginService.onActivityResumed(activity);
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onActivityResumed(activity);
        }
        if (Analytics.analyticsService != null) {
            Analytics.analyticsService.onActivityResume(activity);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.activityOnResume(activity);
        }
        if (Analytics.applications != null) {
            Analytics.applications.activityOnResume(activity);
        }
        if (Analytics.socialService != null) {
            Analytics.socialService.onActivityResume(activity);
        }
        if (Analytics.moduleService != null) {
            Analytics.moduleService.activityOnResume(activity);
        }
    }

    public static void dispatchPause(Activity activity) {
        if (!initialized || activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }
        AdSdkManager.getManager().activityOnPause(activity);
        if (Analytics.channelPluginService != null) {
            Analytics.channelPluginService.onActivityPaused(activity);
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onActivityPaused(activity);
        }
        if (Analytics.analyticsService != null) {
            Analytics.analyticsService.onActivityPause(activity);
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.activityOnPause(activity);
        }
        if (Analytics.applications != null) {
            Analytics.applications.activityOnPause(activity);
        }
        if (Analytics.socialService != null) {
            Analytics.socialService.onActivityPause(activity);
        }
        if (Analytics.moduleService != null) {
            Analytics.moduleService.activityOnPause(activity);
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
        if (Analytics.channelPluginService != null) {
            Analytics.channelPluginService.onActivityDestroyed(activity);
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.onActivityDestroyed(activity);
        }
    }

    public static void notifyComponentsReady() {
        if (Analytics.channelPluginService != null) {
            Analytics.channelPluginService.ensureInstance();
        }
        if (Analytics.adResponse != null) {
            Analytics.adResponse.ensureInstance();
        }
        if (Analytics.analyticsService != null) {
            Analytics.analyticsService.warmUp();
        }
        if (Analytics.appLog != null) {
            Analytics.appLog.preload();
        }
        if (Analytics.applications != null) {
            Analytics.applications.preload();
        }
        if (Analytics.socialService != null) {
            Analytics.socialService.preload();
        }
        if (Analytics.moduleService != null) {
            Analytics.moduleService.preload();
        }
    }
}
