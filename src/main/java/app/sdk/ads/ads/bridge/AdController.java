/*
 * A singleton that records the class name of the activity passed to onCreate; the name is an empty
 * string until the first call.
 */
package app.sdk.ads.ads.bridge;

import android.app.Activity;

/** Knows the game activity, the one that receives deeplinks. */
public class AdController {
    private static final AdController INSTANCE = new AdController();

    private String activityClassName = "";

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
        // Each call overwrites the previous name, so the latest activity wins.
        activityClassName = activity.getClass().getName();
    }

    public String getActivityClassName() {
        return activityClassName;
    }
}
