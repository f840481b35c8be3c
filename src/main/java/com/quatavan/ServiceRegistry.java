/*
 * Supplies a fixed map from a service interface class to an int-keyed SparseArray of
 * implementations. The map is filled once in the static initializer with a single BridgeApi entry
 * at key 0, and getServices returns that same shared map.
 */
package com.quatavan;

import sdk.base.common.util.service.ServiceProvider;
import core.framework.base.support.service.api.BridgeApi;
import app.bridge.SdkBridgeImpl;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Maps service interfaces to their implementations.
 */
public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> registry =
        new HashMap<Class, SparseArray<Object>>();

    static {
        SparseArray<Object> type0 = new SparseArray<Object>();
        type0.put(0, new SdkBridgeImpl());
        registry.put(BridgeApi.class, type0);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return registry;
    }
}
