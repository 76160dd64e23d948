/*
 * Declares one accessor returning a map from class to instances keyed by int.
 */
package sdk.core.common.base.module;

import android.util.SparseArray;

import java.util.HashMap;

/** A module's instance index: type -> id -> instance. */
public interface InstanceProvider {
    HashMap<Class, SparseArray<Object>> getInstancesByClass();
}
