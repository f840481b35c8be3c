/*
 * Implements AnalyticsListener by forwarding each call to the object returned by
 * TZOR.getInstance(). It keeps no state of its own, so call order is whatever the caller uses and
 * the target expects.
 */
package app.core.analytics;

import app.core.base.lib.service.analytics.AnalyticsListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.solmetor.e.TZOR;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsListener {
    /**
     * Calls getInstance and drops the result, so any effect comes from that call alone.
     */
    @Override
    public void warmUp() {
        TZOR.getInstance();
    }

    @Override
    public void init(Context context) {
        TZOR.getInstance().init(context);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        // Passes the base context on along with the application.
        TZOR.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        TZOR.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        TZOR.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        TZOR.getInstance().activityOnPause(activity);
    }

    @Override
    public void trackEvent(Context context, String eventId, HashMap<String, String> data) {
        // The listener's trackEvent maps to the target's event method with the same arguments.
        TZOR.getInstance().event(context, eventId, data);
    }

    @Override
    public void onAppCreate(Application application) {
        TZOR.getInstance().applicationOnCreate(application);
    }
}
