package app.message;

import android.app.Application;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.core.base.lib.service.analytics.AnalyticsListener;
import app.sdk.framework.core.service.api.LifecycleCallbacks;
import app.service.api.ActivityLifecycleService;
import app.service.api.InitService;
import sdk.base.common.util.service.ServiceProvider;
import sdk.base.common.util.service.task.AuthTask;
import sdk.core.base.common.service.lifecycle.AppLifecycleService;

/** Reads every service registry of the app and gives each slot of Analytics its implementation. */
public final class Settings {
    public static final Settings instance = new Settings();

    public final HashMap<Class, Object> services = new HashMap<>();

    public static ServiceProvider[] registries() {
        return new ServiceProvider[]{new com.evsarix.ServiceRegistry(), new com.quatavan.ServiceRegistry(),
                new com.lannolin.LifecycleServiceRegistry(), new com.example.payment.PaymentServiceRegistry(),
                new com.selsalio.SelsaLio(), new ServiceImplRegistry()};
    }

    public void setupApplication(Application application) {
        for (ServiceProvider registry : registries()) {
            for (Map.Entry<Class, SparseArray<Object>> entry : registry.getServices().entrySet()) {
                services.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        Analytics.channelPluginService = (LifecycleCallbacks) services.get(LifecycleCallbacks.class);
        Analytics.analyticsService = (AnalyticsListener) services.get(AnalyticsListener.class);
        Analytics.moduleService = (AppLifecycleService) services.get(AppLifecycleService.class);
        Analytics.initModuleService = (InitService) services.get(InitService.class);
        Analytics.socialService = (ActivityLifecycleService) services.get(ActivityLifecycleService.class);
        Analytics.applications = (Analytics.AppService) services.get(Analytics.AppService.class);
        app.message.payment.Analytics.payType = (AuthTask) services.get(AuthTask.class);
    }
}
