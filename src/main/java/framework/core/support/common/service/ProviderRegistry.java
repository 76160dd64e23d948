/*
 * Callers get the map itself; within each class, the SparseArray keys are the int ids.
 */
package framework.core.support.common.service;

import android.util.SparseArray;

import java.util.HashMap;

/** The framework module's provider index: type -> id -> provider. */
public interface ProviderRegistry {
    HashMap<Class, SparseArray<Object>> getProviders();
}
