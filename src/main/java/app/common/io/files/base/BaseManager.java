/*
 * Subclasses expose a typed getInstance that casts this registry's result, as ImageCache does.
 * Lookup and creation are synchronized together, so two threads never build two instances of one
 * class.
 */
package app.common.io.files.base;

import java.util.HashMap;
import java.util.Map;

/** Base of the area's managers: one instance per class, made with its no-arg constructor on first use. */
public class BaseManager {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized Object getInstance(Class<?> cls) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            try {
                instance = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A class without an accessible no-arg constructor fails here on every call, since
                // nothing is stored for it.
                throw new IllegalStateException(e);
            }
            INSTANCES.put(cls, instance);
        }
        return instance;
    }
}
