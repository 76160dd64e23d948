/*
 * Builds one instance of each of four implementations when the class loads, each stored as id 0
 * under the service type it implements. getServices returns that static map itself, so every
 * ServiceRegistry object hands out the same instances. ServiceLocator copies the entries out
 * instead of keeping the map.
 */
package app.sdk.common.api.service;

import android.util.SparseArray;

import java.util.HashMap;

import app.common.io.files.sdk.contract.EmptyMarker;
import app.common.io.files.sdk.contract.Call;
import app.Plugin.text.util.cache.manager.ModuleLifecycle;
import app.cache.SocialPluginLifecycle;
import app.sdk.common.api.service.hooks.LifecycleHook;
import com.milevio.agent.EventCall;
import app.sdk.core.config.AnalyticsLifecycleHook;
import app.sdk.core.service.EmptyMarkerImpl;

/**
 * The app module's {@code @ServiceImpl} classes, each under the service type it implements (id 0 = default),
 * as the annotation's processor would list them.
 */
public final class ServiceRegistry {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> markers = new SparseArray<>();
        markers.put(0, new EmptyMarkerImpl());
        services.put(EmptyMarker.class, markers);
        SparseArray<Object> hooks = new SparseArray<>();
        hooks.put(0, new AnalyticsLifecycleHook());
        services.put(LifecycleHook.class, hooks);
        SparseArray<Object> runners = new SparseArray<>();
        runners.put(0, new SocialPluginLifecycle());
        services.put(ModuleLifecycle.class, runners);
        SparseArray<Object> calls = new SparseArray<>();
        calls.put(0, new EventCall());
        services.put(Call.class, calls);
    }

    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
