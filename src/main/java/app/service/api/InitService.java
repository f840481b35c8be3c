package app.service.api;

import android.app.Application;
import android.content.Context;

import ad.service.AdInitManager;

/** The init modules' service (slot initModuleService). */
public interface InitService {
    void init(Context context);

    void onApplicationCreate(Application application);

    void setInitFinishCallback(AdInitManager.FinishListener listener);
}
