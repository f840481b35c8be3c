package app.core.singleton;

import java.util.HashMap;
import java.util.Map;

import app.config.codec.KeyValueStore;

public abstract class SingletonBase {
    public KeyValueStore keyValueStore;

    public void init() {
    }

    public static final class InstanceRegistry {

        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    /**
     * Retrieve instance of class passed in.
     *
     * @param storedClass The Class for which the singleton is retrieved.
     */
    public static synchronized <E extends SingletonBase> SingletonBase getInstance(final Class<E> storedClass) {
        // If there is already an instance of that class, return that instance.
        if (InstanceRegistry.getInstances().containsKey(storedClass)) {
            return (SingletonBase) InstanceRegistry.getInstances().get(storedClass);
        }
        // Store newly created instance.
        SingletonBase newInstance = null;
        try {
            newInstance = storedClass.newInstance();
            InstanceRegistry.getInstances().put(storedClass, newInstance);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return newInstance;
    }
}
