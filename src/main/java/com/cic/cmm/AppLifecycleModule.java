package com.cic.cmm;

import android.app.Application;
import android.content.Context;

/** A module that takes part in the application's start; the Application creates each one and calls it. */
public abstract class AppLifecycleModule {
    public boolean initFinished;

    public abstract int getModuleType();

    public abstract void onApplicationCreate(Application application);

    public abstract void onAttachBaseContext(Application application, Context context);

    public void onInitFinished() {
        initFinished = true;
    }
}
