/*
 * Passes Application and Activity lifecycle callbacks to two static lists loaded from
 * ServiceLocator when the class initializes: LifecycleHook instances, which register can extend,
 * and ModuleLifecycle runners, which stay fixed. Each dispatch method calls every hook first and
 * then every runner, in list order. Not every event reaches both lists: onNewIntent and
 * onActivityResult go only to hooks, and onDestroy goes only to runners.
 */
package app.sdk.ads.ads.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.Plugin.text.util.cache.manager.ModuleLifecycle;
import app.sdk.common.api.service.ServiceLocator;
import app.sdk.common.api.service.hooks.LifecycleHook;

/**
 * Hands the Application's start and the activities' lifecycle to every registered LifecycleHook: those the
 * registries list ({@code @ServiceImpl}) and those added with {@link #register}.
 */
public final class LifecycleDispatcher {
    /**
     * The copy-on-write list lets register add hooks while a dispatch loop is running; that loop
     * keeps iterating its snapshot and does not see the new hook.
     */
    private static final List<LifecycleHook> HOOKS = new CopyOnWriteArrayList<>(ServiceLocator.getAll(LifecycleHook.class));
    private static final List<ModuleLifecycle> RUNNERS = ServiceLocator.getAll(ModuleLifecycle.class);

    private LifecycleDispatcher() {
    }

    /**
     * No duplicate check is made, so registering the same hook twice makes it receive every
     * callback twice.
     */
    public static void register(LifecycleHook hook) {
        HOOKS.add(hook);
    }

    public static void attachBaseContext(Application application, Context base) {
        for (LifecycleHook hook : HOOKS) {
            hook.applicationAttachBaseContext(application, base);
        }
        for (ModuleLifecycle runner : RUNNERS) {
            runner.onApplicationAttachBaseContext(application, base);
        }
    }

    public static void onApplicationCreate(Application application) {
        for (LifecycleHook hook : HOOKS) {
            // The three calls run together for one hook before the next hook starts, so one hook's
            // applicationReady runs before a later hook's applicationOnCreate.
            hook.applicationOnCreate(application);
            hook.init(application);
            hook.applicationReady();
        }
        for (ModuleLifecycle runner : RUNNERS) {
            // ensureInstance is called before the runner's create callbacks.
            runner.ensureInstance();
            runner.onApplicationCreate(application);
            runner.initialize(application);
        }
    }

    public static void onCreate(Activity activity) {
        for (LifecycleHook hook : HOOKS) {
            hook.activityOnCreate(activity);
        }
        for (ModuleLifecycle runner : RUNNERS) {
            runner.onActivityCreated(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (LifecycleHook hook : HOOKS) {
            // Hooks receive only the intent; the activity argument is not passed on.
            hook.activityOnNewIntent(intent);
        }
    }

    public static void onResume(Activity activity) {
        for (LifecycleHook hook : HOOKS) {
            hook.activityOnResume(activity);
        }
        for (ModuleLifecycle runner : RUNNERS) {
            runner.onActivityResumed(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (LifecycleHook hook : HOOKS) {
            hook.activityOnPause(activity);
        }
        for (ModuleLifecycle runner : RUNNERS) {
            runner.onActivityPaused(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (ModuleLifecycle runner : RUNNERS) {
            runner.onActivityDestroyed(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LifecycleHook hook : HOOKS) {
            hook.activityOnActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
