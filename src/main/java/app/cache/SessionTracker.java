package app.cache;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.lib.lib.core.core.KeyDecoder;
import app.lib.lib.core.core.TextDecoder;
import app.common.io.files.base.BaseManager;
import app.common.io.files.prefs.PrefsStore;
import sdk.core.widget.util.common.Logger;
import app.sdk.lib.lib.lifecycle.ActivityMonitor;

/**
 * <pre>
 *     Keeps the screen timers and forwards events to {@link CacheManager}.
 * </pre>
 */
public class SessionTracker extends BaseManager {


    /**
     * Timers of the tracked screens
     */
    public final HashMap<Integer, ScreenTimeTracker> screenTimers;

    public SessionTracker() {
        this.screenTimers = new HashMap<>();
        this.screenTimers.put(0, new ScreenTimeTracker());
    }

    /**
     * Method to obtain a singleton instance of {@link SessionTracker}
     *
     * @return {@link SessionTracker} The SessionTracker singleton object
     */
    public static SessionTracker getInstance() {
        return (SessionTracker) getInstance(SessionTracker.class);
    }

    /**
     * Method to forward an event and its levels to {@link CacheManager}
     *
     * @param eventName String The action or event
     * @param levels    HashMap The levels map that maps levels with their values
     */
    public void event(String eventName, HashMap<String, String> levels) {
        CacheManager.getInstance().dispatch(eventName, levels);
    }

    public void init() {
        CacheManager.getInstance().initialize();
    }

    public void onPause() {
        if (screenTimers.size() > 0) {
            for (ScreenTimeTracker screenTimer : screenTimers.values()) {
                screenTimer.onPause();
            }
        }
    }

    /**
     * Method to save a count in preferences
     *
     * @param count the count to save
     */
    public void saveCount(int count) {
        PrefsStore.putInt(KeyDecoder.decode(new byte[]{}, 54), count);
    }

    public void onStop() {
        if (screenTimers.size() > 0) {
            for (ScreenTimeTracker screenTimer : screenTimers.values()) {
                screenTimer.onStop();
            }
        }
    }

    public void onStart() {
        if (screenTimers.size() > 0) {
            for (ScreenTimeTracker screenTimer : screenTimers.values()) {
                screenTimer.onStart();
            }
        }
    }

    public void onActivityResumed(Activity activity) {
        // only acts when the resumed activity is the one reported by ActivityMonitor
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), ActivityMonitor.getInstance().getActivityName())) {
            if (screenTimers.size() > 0) {
                Logger.i(KeyDecoder.decode(new byte[]{}, 15), TextDecoder.decode(new byte[]{}, 250));
                for (ScreenTimeTracker screenTimer : screenTimers.values()) {
                    screenTimer.markResumed();
                }
            }
        }
    }
}
