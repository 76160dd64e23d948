/*
 * Startup runs in two phases: attachBaseContext registers the application and lets each module
 * load, and onCreate sets up storage and remote config before each module's init. The lifecycle
 * dispatcher is told last in both phases.
 */
package com.zenlafen.boot;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import com.config.RemoteConfig;
import com.sdk.base.AdSdkBase;
import com.welvotor.SdkApplication;

import app.common.io.files.prefs.PrefsStore;
import app.sdk.ads.ads.internal.LifecycleDispatcher;
import sdk.core.widget.util.ContextHolder;

/**
 * The app's Application: loads and starts its modules and hands its start to the lifecycle hooks. WorkManager
 * initialises itself from it on first use (no manifest merge brings in the library's startup provider).
 */
public class LynxApplication extends Application implements Configuration.Provider {
    private final AdSdkBase[] modules = {new SdkApplication()};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the modules load, so the holder already has the application when their load
        // code runs.
        ContextHolder.getInstance().setApplication(this);
        for (AdSdkBase module : modules) {
            module.load(this, base);
        }
        LifecycleDispatcher.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // PrefsStore is initialised before RemoteConfig and the modules, so it is ready when they
        // run.
        PrefsStore.init(this);
        RemoteConfig.initSdk();
        for (AdSdkBase module : modules) {
            module.init(this);
        }
        LifecycleDispatcher.onApplicationCreate(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // A default configuration: WorkManager runs with its built-in settings.
        return new Configuration.Builder().build();
    }
}
