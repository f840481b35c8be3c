package sdk.core.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The extension modules' service (slot moduleService). */
public interface AppLifecycleService {
    void init(Context context);

    void applicationAttachBaseContext(Application application, Context base);

    void activityOnCreate(Activity activity);

    void activityOnResume(Activity activity);

    void applicationOnCreate(Application application);

    void preload();

    void activityOnPause(Activity activity);
}
