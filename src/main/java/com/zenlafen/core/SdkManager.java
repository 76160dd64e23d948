/*
 * Logs the activity's class name under the caller's tag, then stores the activity in
 * ContextHolder; call it before the activity's own setup.
 */
package com.zenlafen.core;

import android.app.Activity;
import android.util.Log;

import sdk.core.widget.util.ContextHolder;

/** Early per-activity bootstrap: makes the activity current before its own setup runs. */
public final class SdkManager {
    private SdkManager() {
    }

    public static void init(Activity activity, String tag) {
        Log.d(tag, "init " + activity.getClass().getName());
        ContextHolder.getInstance().setActivity(activity);
    }
}
