package app.sdk.framework.core.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The lifecycle of the channel-plugin hub (slot channelPluginService). */
public interface LifecycleCallbacks {
    void ensureInstance();

    void onInit(Context baseContext);

    void onActivityDestroyed(Activity activity);

    void attachBaseContext(Application application, Context baseContext);

    void onActivityPaused(Activity activity);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onAppCreated(Application application);
}
