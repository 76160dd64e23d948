/*
 * Abstract callbacks that an event sink implements; AdEventMonitor implements all four to count
 * what it receives.
 */
package ads.nativebridge.core.model.event;

import java.util.Map;

/** A listener of the app's analytics events: plain, timed, tracked, and events with params. */
public abstract class AnalyticsListener {
    public abstract void onEvent(String eventId);

    public abstract void onEventTimed(String eventId);

    public abstract void onTrack(String eventId);

    public abstract void trackMap(Map<String, String> map);
}
