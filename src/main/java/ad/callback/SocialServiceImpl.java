/*
 * Forwards application init and activity create, resume and pause events from the
 * ActivityLifecycleService contract to the SocialManager singleton, one call per event.
 */
package ad.callback;

import app.service.api.ActivityLifecycleService;

import android.app.Activity;
import android.content.Context;

import com.e.q.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class SocialServiceImpl implements ActivityLifecycleService {

    @Override
    public void init(Context context) {
        SocialManager.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void preload() {
        // Calls getInstance without using the result, so the singleton is obtained ahead of init.
        SocialManager.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }
}
