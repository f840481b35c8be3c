package app.message;

import android.util.SparseArray;

import java.util.HashMap;

import ad.callback.SocialServiceImpl;
import ad.service.AdInitServiceImpl;
import app.core.analytics.AnalyticsServiceImpl;
import app.core.base.lib.service.analytics.AnalyticsListener;
import app.module.ModuleServiceImpl;
import app.service.api.ActivityLifecycleService;
import app.service.api.InitService;
import sdk.base.common.util.service.ServiceProvider;
import sdk.core.base.common.service.lifecycle.AppLifecycleService;

/** Registers the @ServiceImpl classes that no other registry lists. */
public final class ServiceImplRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        register(InitService.class, new AdInitServiceImpl());
        register(AppLifecycleService.class, new ModuleServiceImpl());
        register(AnalyticsListener.class, new AnalyticsServiceImpl());
        register(ActivityLifecycleService.class, new SocialServiceImpl());
        register(Analytics.AppService.class, app.ui.dialog.PaySdk.getInstance());
    }

    static void register(Class type, Object implementation) {
        SparseArray<Object> bindings = new SparseArray<>();
        bindings.put(0, implementation);
        services.put(type, bindings);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
