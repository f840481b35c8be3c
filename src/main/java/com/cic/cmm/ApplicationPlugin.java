package com.cic.cmm;

import android.app.Application;
import android.content.Context;

/** A pay channel's part in the application's start; PaySdk creates each one by its class name (channel XML). */
public abstract class ApplicationPlugin {

    public void attachBaseContext(Application application, Context base) {
    }

    public void onCreate(Application application) {
    }

    /** The id of the channel this plugin starts. */
    public abstract int getChannelId();

    /** An expired plugin is dropped and starts nothing. */
    public abstract boolean isExpired();
}
