package com.evsarix;

import sdk.base.common.util.service.ServiceProvider;
import sdk.base.common.util.service.task.AuthTask;
import app.analytics.PopupServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap();

    static {
        SparseArray<Object> params = new SparseArray<>();
        params.put(0, new PopupServiceImpl());
        services.put(AuthTask.class, params);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
