/*
 * Static registry that gives service implementations by interface class, each keyed by an int
 * slot; it holds one PluginServiceImpl registered under PluginService in slot 0.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.plugin.core.inject.api.ServiceProvider;
import app.plugin.core.inject.api.model.PluginService;
import app.plugin.inject.impl.PluginServiceImpl;

/**
 * 接口注入
 */
public final class ServiceRegistry implements ServiceProvider
{

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static
    {
        
        SparseArray<Object> pluginServices = new SparseArray<>();
        pluginServices.put(0, new PluginServiceImpl());
        services.put(PluginService.class, pluginServices);
    }
    
    
    @Override
    public HashMap<Class, SparseArray<Object>> getServices()
    {
        // Returns the shared map itself, so any change made by a caller affects every later
        // lookup.
        return services;
    }
}
