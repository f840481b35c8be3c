package app.service.api;

import android.app.Activity;
import android.content.Context;

/** The social manager's service (slot socialService). */
public interface ActivityLifecycleService {
    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void preload();

    void onActivityPause(Activity activity);
}
