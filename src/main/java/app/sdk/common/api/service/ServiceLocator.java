/*
 * Merges five registries into one map from service type to id-keyed instances, built lazily on the
 * first get or getAll. Registries are added in a fixed order, so when two list the same type and
 * id, the later one wins.
 */
package app.sdk.common.api.service;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Finds the services that the modules' registries list, by service type and id. */
public final class ServiceLocator {
    private static HashMap<Class, SparseArray<Object>> services;

    private ServiceLocator() {
    }

    /**
     * Synchronized so two first callers cannot build the map twice; every later call just returns
     * the built map.
     */
    private static synchronized HashMap<Class, SparseArray<Object>> services() {
        if (services == null) {
            services = new HashMap<>();
            add(new ServiceRegistry().getServices());
            add(new com.welnofen.ServiceRegistry().getServices());
            add(new com.welnofen.InstanceRegistry().getInstancesByClass());
            add(new com.seltalor.ServiceRegistry().getInstances());
            add(new com.zendezo.ServiceRegistry().getProviders());
        }
        return services;
    }

    /**
     * Copies each entry into this locator's own SparseArray rather than storing the registry's
     * array, so merging never alters a registry's own map.
     */
    private static void add(HashMap<Class, SparseArray<Object>> registry) {
        for (Map.Entry<Class, SparseArray<Object>> entry : registry.entrySet()) {
            SparseArray<Object> ids = services.get(entry.getKey());
            if (ids == null) {
                services.put(entry.getKey(), ids = new SparseArray<>());
            }
            for (int i = 0; i < entry.getValue().size(); i++) {
                ids.put(entry.getValue().keyAt(i), entry.getValue().valueAt(i));
            }
        }
    }

    /** The implementation of {@code type} registered under {@code id}, or null. */
    public static <T> T get(Class<T> type, int id) {
        SparseArray<Object> ids = services().get(type);
        // An unknown type or id gives null; type.cast throws ClassCastException if the stored
        // object does not implement the type.
        return ids == null ? null : type.cast(ids.get(id));
    }

    /** Every registered implementation of {@code type}, in id order. */
    public static <T> List<T> getAll(Class<T> type) {
        List<T> all = new ArrayList<>();
        SparseArray<Object> ids = services().get(type);
        // SparseArray keeps its keys sorted, so walking valueAt from 0 yields ascending ids.
        for (int i = 0; ids != null && i < ids.size(); i++) {
            all.add(type.cast(ids.valueAt(i)));
        }
        return all;
    }
}
