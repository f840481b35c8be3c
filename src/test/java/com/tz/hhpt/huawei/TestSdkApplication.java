package com.tz.hhpt.huawei;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;

import app.core.singleton.SingletonBase;
import app.lifecycle.bridge.AdSdkManager;
import app.lifecycle.bridge.SdkBootstrap;
import app.privacy.PrivacyHelper;
import app.message.Analytics;
import app.message.ServiceImplRegistry;
import app.stats.ConversionRules;
import app.stats.StatsManager;
import app.ui.dialog.PaySdk;

/**
 * SdkApplication as Robolectric hosts it for every test (robolectric.properties): each test starts like a new process
 * (the SDK's static start state cleared).
 */
public class TestSdkApplication extends SdkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        SdkBootstrap.initialized = SdkBootstrap.applicationCreated = SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.currentActivity = null;
        PrivacyHelper.instance = null;
        // the Huawei channel's checks of the last test run on their own threads: they end with that test's process
        for (com.example.login.AbstractLoginHelper channel : PaySdk.getInstance().channels) {
            if (channel instanceof com.example.iap.HuaweiLoginHelper) {
                com.example.iap.HuaweiLoginHelper huawei = (com.example.iap.HuaweiLoginHelper) channel;
                huawei.accountSchedule.shutdownNow();
                huawei.networkDialogExecutor.shutdownNow();
                if (huawei.trackScheduler != null) {
                    huawei.trackScheduler.shutdownNow();
                }
            }
        }
        SingletonBase.InstanceRegistry.instances.clear();
        if (StatsManager.instance != null && StatsManager.instance.timer != null) {
            StatsManager.instance.timer.cancel();
        }
        StatsManager.instance = null;
        ConversionRules.instance = null;
        AdSdkManager.getConfig().enabled = AdSdkManager.getConfig().logEnabled = false;
        ServiceImplRegistry.services.get(Analytics.AppService.class).put(0, PaySdk.getInstance());
        MMKV.initialize(base);
        try {
            Field initialized = Class.forName("app.config.codec.KeyValueStore").getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }
}
