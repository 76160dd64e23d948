/*
 * Supplies a service table that maps each service type to instances indexed by int id.
 */
package app.common.io.files.internal;

import android.util.SparseArray;

import java.util.HashMap;

public interface ServiceIndexProvider {
    /**
     * Entries are grouped by Class first, then looked up by int key.
     */
    HashMap<Class, SparseArray<Object>> getServices();
}
