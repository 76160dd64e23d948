/*
 * Passes each lifecycle callback unchanged to the AnalyticsAgent singleton, so analytics learns of
 * application attach and create, init and every activity event it is given. Callers find it
 * through ServiceLocator, because ServiceRegistry lists it under LifecycleHook at id 0, rather
 * than constructing it themselves.
 */
package app.sdk.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.milevio.agent.AnalyticsAgent;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.common.api.service.hooks.LifecycleHook;

/**
 * Marks the class for the service registry; ServiceRegistry holds the matching instance under
 * LifecycleHook.
 */
@ServiceImpl
public class AnalyticsLifecycleHook implements LifecycleHook {
    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnPause(Activity activity) {
        AnalyticsAgent.getInstance().activityOnPause(activity);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void applicationOnCreate(Application application) {
        AnalyticsAgent.getInstance().applicationOnCreate(application);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void applicationAttachBaseContext(Application application, Context base) {
        AnalyticsAgent.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void applicationReady() {
        // Only calls getInstance and discards the result; no ready notice is passed to the agent.
        AnalyticsAgent.getInstance();
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AnalyticsAgent.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnCreate(Activity activity) {
        AnalyticsAgent.getInstance().activityOnCreate(activity);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnNewIntent(Intent intent) {
        AnalyticsAgent.getInstance().activityOnNewIntent(intent);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void init(Context context) {
        // Hands the context on as given; this hook keeps no state of its own between calls.
        AnalyticsAgent.getInstance().init(context);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnResume(Activity activity) {
        AnalyticsAgent.getInstance().activityOnResume(activity);
    }
}
