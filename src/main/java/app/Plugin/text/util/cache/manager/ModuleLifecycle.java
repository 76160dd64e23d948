/*
 * The contract for a module that receives application start calls, initialize and ensureInstance,
 * application create and base-context attach, and four activity lifecycle events.
 */
package app.Plugin.text.util.cache.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module's start and activity hooks, handed on by {@code app.sdk.ads.ads.internal.LifecycleDispatcher}. */
public interface ModuleLifecycle {
    void initialize(Context context);

    void ensureInstance();

    void onApplicationCreate(Application application);

    void onApplicationAttachBaseContext(Application application, Context context);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
