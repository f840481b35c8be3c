package app.core.base.lib.service.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics hub's service (slot analyticsService). */
public interface AnalyticsListener {
    void warmUp();

    void init(Context context);

    void attachBaseContext(Application application, Context base);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void trackEvent(Context context, String eventId, HashMap<String, String> data);

    void onAppCreate(Application application);
}
