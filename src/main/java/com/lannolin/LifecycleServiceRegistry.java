/*
 * Builds, when the class is loaded, one shared map that binds LifecycleCallbacks to a SparseArray
 * holding a single AppLifecycleImpl at key 0. getServices returns that same mutable static map on
 * every call, so any change to it is seen by every caller.
 */
package com.lannolin;

import sdk.base.common.util.service.ServiceProvider;
import app.sdk.framework.core.service.api.LifecycleCallbacks;
import ad.bridge.core.AppLifecycleImpl;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Service registry implementation.
 *
 * <p>按接口类型登记对应的服务实现。</p>
 */
public final class LifecycleServiceRegistry implements ServiceProvider {
    /** Service implementations keyed by interface type. */
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // 注册生命周期回调实现。
        SparseArray<Object> lifecycleBindings = new SparseArray<>();
        // Created once per class load, so every lookup at key 0 returns the same AppLifecycleImpl.
        lifecycleBindings.put(0, new AppLifecycleImpl());
        services.put(LifecycleCallbacks.class, lifecycleBindings);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
