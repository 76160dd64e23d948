/*
 * Callbacks a module implements to follow the application's start and each activity event;
 * AnalyticsLifecycleHook is registered under this type at id 0 in ServiceRegistry.
 */
package app.sdk.common.api.service.hooks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** A module that follows the Application's start and the activities' lifecycle. */
public interface LifecycleHook {
    void applicationAttachBaseContext(Application application, Context base);

    void applicationOnCreate(Application application);

    void init(Context context);

    void applicationReady();

    void activityOnCreate(Activity activity);

    /**
     * The only activity callback that receives no activity, just the new intent.
     */
    void activityOnNewIntent(Intent intent);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
