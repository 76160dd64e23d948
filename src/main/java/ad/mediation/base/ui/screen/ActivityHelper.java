/*
 * Stores the game activity in the shared ContextHolder and reads the requested orientation back
 * from whichever activity that holder currently returns.
 */
package ad.mediation.base.ui.screen;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import sdk.core.widget.util.ContextHolder;

/** Lets a dialog screen follow the game: it takes the game activity's orientation and becomes the current activity. */
public final class ActivityHelper {
    private static final ActivityHelper INSTANCE = new ActivityHelper();

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }

    /** The orientation the current (game) activity asked for, or unspecified. */
    public int getOrientation() {
        Activity current = ContextHolder.getInstance().getActivity();
        // With no activity registered yet, UNSPECIFIED comes back, so callers need no null check.
        return current != null ? current.getRequestedOrientation() : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * Replaces the activity that ContextHolder holds, which ActivityHolder and getOrientation read
     * from then on.
     */
    public void init(Activity activity) {
        ContextHolder.getInstance().setActivity(activity);
    }
}
