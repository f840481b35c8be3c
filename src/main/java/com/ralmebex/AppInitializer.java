/*
 * Sets up the app as a lifecycle module of type 113. On attach it writes default preference values
 * through KeyValueStore. On application create it logs a line, hands the Application to the Huawei
 * Mobile Services utility, registers an activity lifecycle logger and then calls onInitFinished.
 * Every log tag, log prefix, preference key and preference value is produced at run time by
 * StringDecoder or StringDecoder2, so that text is set by those decoders and not by this class.
 */
package com.ralmebex;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.KeyValueStore;
import app.notice.startup.StartupNotice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cic.cmm.AppLifecycleModule;
import com.huawei.hms.api.HuaweiMobileServicesUtil;

public class AppInitializer extends AppLifecycleModule {

    @Override
    public int getModuleType() {
        return 113;
    }


    @Override
    public void onApplicationCreate(Application application) {
        // Tag and message are both decoder results, so what this line prints depends entirely on
        // the two decode calls.
        Log.d(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 21));

        // 初始化华为SDK
        HuaweiMobileServicesUtil.setApplication(application);

        // 注册Activity回调
        registerActivityCallbacks(application);
        // Called last, after the Huawei setup and callback registration, so completion is reported
        // only once both steps have run.
        onInitFinished();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // 填入初始值
        writeDefaultPrefs();
    }

    /**
     * 注册Activity生命周期回调
     */
    public final void registerActivityCallbacks(Application application) {
        // Each call registers a new anonymous callback, so calling this method twice would log
        // every activity event twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // 获取当前标题
                String currentTitle = StartupNotice.getInstance().getMainActivityName();

                // The message is a decoded prefix, then the fully qualified class name, then a
                // decoded separator, then the main activity name from StartupNotice. For
                // DialogActivity the middle part is com.dialog.DialogActivity.
                String message = StringDecoder.decode(new byte[]{}, 214)
                        + activity.getClass().getName()
                        + StringDecoder.decode(new byte[]{}, 26)
                        + currentTitle;

                Log.d(StringDecoder.decode(new byte[]{}, 127), message);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The remaining callbacks log a decoded prefix plus the class name only, each with
                // its own decoded tag.
                String message = StringDecoder.decode(new byte[]{}, 213)
                        + activity.getClass().getName();
                Log.d(StringDecoder.decode(new byte[]{}, 116), message);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String message = StringDecoder.decode(new byte[]{}, 142)
                        + activity.getClass().getName();
                Log.d(StringDecoder.decode(new byte[]{}, 43), message);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                String message = StringDecoder.decode(new byte[]{}, 144)
                        + activity.getClass().getName();
                Log.d(StringDecoder2.decode(new byte[]{}, 100), message);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                String message = StringDecoder2.decode(new byte[]{}, 5)
                        + activity.getClass().getName();
                Log.d(StringDecoder2.decode(new byte[]{}, 166), message);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                String message = StringDecoder2.decode(new byte[]{}, 117)
                        + activity.getClass().getName();
                Log.d(StringDecoder2.decode(new byte[]{}, 181), message);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String message = StringDecoder.decode(new byte[]{}, 152)
                        + activity.getClass().getName();
                Log.d(StringDecoder2.decode(new byte[]{}, 206), message);
            }
        });
    }

    /**
     * 填入初始值
     */
    public final void writeDefaultPrefs() {
        // 写入基础初始值
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 118),
                StringDecoder2.decode(new byte[]{}, 161));
        // All three keys and values are written on every call, with no check of what the store
        // already holds.
        KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 82),
                StringDecoder.decode(new byte[]{}, 44));
        KeyValueStore.putBoolean(StringDecoder.decode(new byte[]{}, 226), false);
    }
}
