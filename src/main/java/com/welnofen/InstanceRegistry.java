/*
 * Supplies a fixed map from class to SparseArray of instances; its one entry, built in the static
 * block, maps RegistryKey.class to a single RegistryEntry at key 0.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.common.base.module.key.RegistryKey;
import sdk.core.common.base.module.InstanceProvider;
import sdk.core.impl.RegistryEntry;

public final class InstanceRegistry implements InstanceProvider {
	
	private static final HashMap<Class, SparseArray<Object>> instancesByClass = new HashMap<>();
    static {
        SparseArray<Object> registryEntries = new SparseArray<>();
        registryEntries.put(0, new RegistryEntry());
        instancesByClass.put(RegistryKey.class, registryEntries);
    }
	@Override
	public HashMap<Class, SparseArray<Object>> getInstancesByClass() {
		// Every instance returns the same static map, not a copy.
		return instancesByClass;
	}

}
