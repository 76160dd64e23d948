/*
 * Supplies a fixed class-to-instances table. A static initializer registers one
 * ServiceContractImpl under ServiceContract.class at index 0, and getInstances returns that same
 * map on every call.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.module.account.ServiceContractImpl;
import sdk.module.base.service.registry.InstanceProvider;
import sdk.module.base.service.registry.contract.ServiceContract;

/**
 * 请在这里注册相关实例
 */
public final class ServiceRegistry implements InstanceProvider {
    /**
     * Each contract class maps to a SparseArray of instances keyed by int. The map is returned
     * directly, so every caller shares it.
     */
    private static final HashMap<Class, SparseArray<Object>> instances = new HashMap<>();

    static {
        SparseArray<Object> contractSparseArray = new SparseArray<>();
        contractSparseArray.put(0, new ServiceContractImpl());
        instances.put(ServiceContract.class, contractSparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return instances;
    }
}
