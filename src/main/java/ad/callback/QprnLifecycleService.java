package ad.callback;

import app.service.api.ActivityLifecycleService;

import android.app.Activity;
import android.content.Context;

import com.e.q.qprn;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class QprnLifecycleService implements ActivityLifecycleService {

    @Override
    public void init(Context context) {
        qprn.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        qprn.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        qprn.getInstance().activityOnResume(activity);
    }

    @Override
    public void preload() {
        qprn.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        qprn.getInstance().activityOnPause(activity);
    }
}
