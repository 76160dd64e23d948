/*
 * A singleton that forwards app and activity lifecycle calls and events to the ReportManager
 * singleton, and puts common parameters into ReportState's shared extras map. attachBaseContext
 * must run before initSdk, since initSdk passes the stored application, which is null until then.
 * It remembers the last resumed activity for the destroy callback.
 */
package sdk.analytics.core.event.tracker;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import app.cache.store.internal.tracker.ReportState;

/** The in-house tracker's entry for its analytics plug-in: lifecycle, common parameters and events go to the event reporter. */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private Application application;
    private Activity lastActivity;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    private static app.cache.store.internal.events.ReportManager reporter() {
        return app.cache.store.internal.events.ReportManager.getInstance();
    }

    public void attachBaseContext(Application application) {
        this.application = application;
    }

    public void onApplicationCreate() {
        reporter().initTime();
    }

    public void initSdk() {
        reporter().init(application);
    }

    public void onActivityCreate() {
        reporter().markAdStart();
    }

    public void onActivityResume(Activity activity) {
        // Kept so onActivityDestroy, which gets no activity argument, can report the most recently
        // resumed one.
        lastActivity = activity;
        reporter().onActivityResumed(activity);
    }

    public void onActivityPause(Activity activity) {
        reporter().refreshTimer();
    }

    public void onActivityDestroy() {
        // Nothing is reported if no activity has resumed yet.
        if (lastActivity != null) {
            reporter().onActivityDestroyed(lastActivity);
        }
    }

    public void setAccountId(String accountId) {
        reporter().saveValue(accountId);
    }

    public void trackCustomParameter(String parameter) {
        // Stored under the fixed key "custom", so each call replaces the previous value.
        ReportState.getInstance().extras.put("custom", parameter);
    }

    public void trackCommonParameter(Map<String, Object> parameters) {
        // Merges into the shared extras; existing keys are overwritten and the others stay.
        ReportState.getInstance().extras.putAll(parameters);
    }

    /** state: 0 started, 1 finished, -1 failed. */
    public void trackLevel(int state, String level, String reason) {
        Map<String, Object> args = new HashMap<>();
        args.put("level", level);
        // Example: trackLevel(1, "3", null) reports event "level" with level=3, state=1 and
        // reason=null.
        args.put("state", state);
        args.put("reason", reason);
        reporter().doReport("level", args);
    }

    public void trackEvent(String name, Map<String, Object> args) {
        reporter().doReport(name, args);
    }
}
