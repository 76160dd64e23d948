/*
 * Returns the local class name of whatever activity ContextHolder holds, which
 * GameManager.initContext sets, or null when it holds none.
 */
package app.sdk.lib.lib.lifecycle;

import android.app.Activity;

import sdk.core.widget.util.ContextHolder;

/** Names the game activity that the play-time counters follow: the one the game manager holds. */
public final class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public String getActivityName() {
        Activity activity = ContextHolder.getInstance().getActivity();
        return activity == null ? null : activity.getLocalClassName();
    }
}
