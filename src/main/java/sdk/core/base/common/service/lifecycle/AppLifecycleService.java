package sdk.core.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The extension modules' service (slot moduleService). */
public interface AppLifecycleService {
    void init3(Context context);

    void applicationAttachBaseContext2(Application application, Context base);

    void activityOnCreate2(Activity activity);

    void activityOnResume2(Activity activity);

    void applicationOnCreate2(Application application);

    void preload();

    void activityOnPause2(Activity activity);
}
