/*
 * Static table that maps a service interface class to implementations keyed by int id. The static
 * initializer fills it once, with a single EventManagerProvider under id 0 for EventManager.
 * getProviders returns the map object itself, so a change made by any caller is seen by all
 * callers.
 */
package com.zendezo;

import android.util.SparseArray;

import java.util.HashMap;

import framework.core.impl.event.EventManagerProvider;
import framework.core.support.common.service.ProviderRegistry;
import framework.core.support.common.service.event.EventManager;

public final class ServiceRegistry implements ProviderRegistry {
    /**
     * Static, so the one map is shared by every instance; HashMap has no synchronization of its
     * own.
     */
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        // 为 EventManager 注册 id 0 的实现
        SparseArray<Object> eventManagerMap = new SparseArray<>();
        // Only id 0 is registered, so a SparseArray.get for any other id on this entry returns
        // null.
        eventManagerMap.put(0, new EventManagerProvider());
        providers.put(EventManager.class, eventManagerMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        return providers;
    }
}
