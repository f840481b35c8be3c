/*
 * Adapts the host's application and activity lifecycle callbacks to SdkManager: each override does
 * no work of its own and hands its arguments to the matching method on the SdkManager singleton,
 * so call order and threading are whatever the caller of LifecycleCallbacks provides.
 */
package ad.bridge.core;

import app.sdk.framework.core.service.api.LifecycleCallbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AppLifecycleImpl implements LifecycleCallbacks {

    @Override
    public void ensureInstance() {
        // Only forces the singleton to exist from this point on; the returned instance is
        // discarded.
        SdkManager.getInstance();
    }

    @Override
    public void onInit(Context baseContext) {
        // baseContext is not passed on, because init takes no arguments.
        SdkManager.getInstance().init();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SdkManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext) {
        SdkManager.getInstance().applicationAttachBaseContext(application, baseContext);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SdkManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SdkManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SdkManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAppCreated(Application application) {
        SdkManager.getInstance().applicationOnCreate(application);
    }

}
