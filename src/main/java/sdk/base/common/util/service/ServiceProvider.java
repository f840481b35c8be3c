package sdk.base.common.util.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of services: for each service interface, its implementations by type (0 is the default). */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
