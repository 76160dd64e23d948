/*
 * Declares one accessor returning a map from class to instances keyed by int.
 */
package sdk.module.base.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** The account module's instance index: type -> id -> instance. */
public interface InstanceProvider {
    HashMap<Class, SparseArray<Object>> getInstances();
}
