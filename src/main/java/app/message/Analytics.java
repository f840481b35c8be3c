package app.message;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.core.base.lib.service.analytics.AnalyticsListener;
import app.sdk.framework.core.service.api.LifecycleCallbacks;
import app.service.api.ActivityLifecycleService;
import app.service.api.InitService;
import sdk.core.base.common.service.lifecycle.AppLifecycleService;

/** The service slots that SdkBootstrap drives; Settings.setupApplication fills them from the registries. */
public final class Analytics {
    public static LifecycleCallbacks channelPluginService;
    public static LifecycleCallbacks adResponse;
    public static AnalyticsListener analyticsService;
    public static AppService appLog;
    public static AppService applications;
    public static AppLifecycleService moduleService;
    public static InitService initModuleService;
    public static ActivityLifecycleService socialService;

    /** The application-wide service of the applications slot, with the intent and result callbacks. */
    public interface AppService {
        void applicationAttachBaseContext(Application application, Context base);

        void applicationOnCreate(Application application);

        void init(Context context);

        void activityOnCreate(Activity activity);

        void activityOnResume(Activity activity);

        void activityOnPause(Activity activity);

        void preload();

        void activityOnNewIntent(Intent intent);

        void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
