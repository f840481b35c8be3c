/*
 * Builds, when the class is loaded, one shared map that binds ViewListener to a SparseArray
 * holding a single StatsModule at key 0. getServices returns that same mutable static map on every
 * call, so any change to it is seen by every caller.
 */
package com.example.payment;

import sdk.base.common.util.service.ServiceProvider;
import app.sdk.framework.core.service.api.ViewListener;
import app.ads.schedule.StatsModule;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Service registry implementation.
 *
 * <p>按接口类型登记对应的服务实现。</p>
 */
public final class PaymentServiceRegistry implements ServiceProvider {
    /** Service implementations keyed by interface type. */
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // 注册 ViewListener 的实现。
        SparseArray<Object> lifecycleBindings = new SparseArray<>();
        // Created once per class load, so every lookup at key 0 returns the same StatsModule.
        lifecycleBindings.put(0, new StatsModule());
        services.put(ViewListener.class, lifecycleBindings);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
