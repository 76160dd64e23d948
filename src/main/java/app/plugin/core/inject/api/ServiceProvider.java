/*
 * A contract for a module to hand out its services as a map from service class to a SparseArray of
 * implementations keyed by int id.
 */
package app.plugin.core.inject.api;

import android.util.SparseArray;

import java.util.HashMap;

/** A module's service index: service type -> id -> implementation. */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
