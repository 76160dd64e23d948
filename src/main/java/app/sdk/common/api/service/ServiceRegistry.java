package app.sdk.common.api.service;

import android.util.SparseArray;

import java.util.HashMap;

import app.common.io.files.sdk.contract.EmptyMarker;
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
    }

    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
