/*
 * Runs start-up in the two Application lifecycle steps. attachBaseContext readies both stores,
 * then the SDK, then each module with the base context. onCreate sets up the SDK and then each
 * module, so in both steps modules run after the SDK.
 */
package com.tz.hhpt.huawei;

import android.app.Application;
import android.content.Context;

import com.cic.cmm.AppLifecycleModule;
import com.ralmebex.AppInitializer;

import app.config.codec.KeyValueStore;
import app.config.codec.PrefsHelper;
import app.lifecycle.bridge.SdkBootstrap;

/** The app's Application: starts the key-value stores, the SDK and its start-up modules. */
public class SdkApplication extends Application {
    /**
     * A fixed list; each step calls the modules in this order.
     */
    private final AppLifecycleModule[] modules = {new AppInitializer()};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        KeyValueStore.init(base);
        PrefsHelper.init(base);
        SdkBootstrap.attachBaseContext(this, base);
        for (AppLifecycleModule module : modules) {
            module.onAttachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.setupApplication(this);
        for (AppLifecycleModule module : modules) {
            module.onApplicationCreate(this);
        }
    }
}
