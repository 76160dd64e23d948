/*
 * Writes statistics events to Logcat at info level under the AdStatistics tag; onEvent appends the
 * map's string form after the event name.
 */
package ads.nativebridge.core.core.model;

import android.util.Log;

import java.util.Map;

/** Reports the ad statistics' own events to the log that the analytics read. */
public final class EventDispatcher {
    private static final String TAG = "AdStatistics";

    private EventDispatcher() {
    }

    public static void onEvent(String event, Map<String, String> map) {
        Log.i(TAG, event + " " + map);
    }

    public static void logMessage(String event) {
        Log.i(TAG, event);
    }
}
