/*
 * Supplies a fixed map from a service interface class to its implementations, keyed by int. The
 * static initializer registers one AdListener under AdRequest at key 0, and getServices returns
 * that same shared map.
 */
package com.selsalio;

import sdk.base.common.util.service.ServiceProvider;
import core.framework.base.support.service.api.AdRequest;

import android.util.SparseArray;

import ext.module.impl.ads.AdListener;

import java.util.HashMap;

/**
 * Maps service interfaces to their implementations.
 */
public final class SelsaLio implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> registry =
        new HashMap<Class, SparseArray<Object>>();

    static {
        SparseArray<Object> type0 = new SparseArray<Object>();
        type0.put(0, new AdListener());
        registry.put(AdRequest.class, type0);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return registry;
    }
}
