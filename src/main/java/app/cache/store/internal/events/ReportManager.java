/*
 * The central event reporter: init wires up the shared state, clock, queue, config and timer, and
 * doReport is the path every event takes. doReport first asks fillParamsIfHandled whether the
 * event is dropped or parked. It then adds common fields and statuses, counts the event, and
 * either posts it at once (fixed types) or queues it, flushing when 30 are waiting. Activity
 * callbacks track a play start time for IBase activities and flush the queue when one is
 * destroyed. Nothing is reported until init has marked ReportState ready.
 */
package app.cache.store.internal.events;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.common.io.files.prefs.PrefsStore;
import sdk.core.widget.util.common.Logger;
import app.cache.base.common.util.SessionClock;
import app.cache.store.internal.ConfigLoader;
import app.cache.store.internal.report.EventQueue;
import app.cache.store.internal.timing.SessionTimer;
import app.cache.store.internal.tracker.ReportState;
import app.res.strings.codec.util.StringCodec;
import app.res.strings.codec.util.TextCodec;

public class ReportManager {
    public static ReportManager instance;
    public Context context;
    public long adStartTime = 0L;
    /**
     * Epoch milliseconds when play began, or 0 when no span is open. Only the first of markAdStart
     * or an IBase resume sets it, and onActivityDestroyed clears it.
     */
    public long playStartTime = 0L;

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Bypasses doReport: the map goes straight to the queue with no filtering, no common fields
     * and no counting.
     */
    public void sendEvent(Map<String, Object> args) {
        ReportState.getInstance().track(args);
    }

    public void init(Context context) {
        Logger.i(StringCodec.decode(new byte[]{}, 144), StringCodec.decode(new byte[]{}, 215));
        this.context = context;
        // Order matters here. setup leaves the state at 0, which blocks every report, and only
        // onReady at the end sets it to 1. If any step throws, the catch leaves the state at 0 and
        // fillParamsIfHandled drops every later event.
        try {
            ReportState.getInstance().setup(StringCodec.decode(new byte[]{}, 206), 0);
            EventRules.instance().prepare();
            SessionClock.getInstance().start();
            EventQueue.instance().bind(context);
            ConfigLoader.getInstance().load();
            ReportCounters.instance().resetCounters();
            SessionTimer.getTimer().markStart();
            ReportState.getInstance().onStart();
            ReportState.getInstance().onReady();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.i(StringCodec.decode(new byte[]{}, 68), TextCodec.decode(new byte[]{}, 242) + e);
        }
    }

    public void onAdLoad(String area) {
        ReportState.getInstance().clearAd(area);
    }

    public void reportWithParams(String type, HashMap<String, String> args) {
        ReportState.getInstance().record(type, args);
    }

    /**
     * Returns true for a fixed type, after handing the event to the queue for an immediate
     * single-event post instead of the batch.
     */
    public final boolean tryHandle(String type, Map<String, Object> args) {
        if (EventRules.instance().isFixed(type)) {
            EventQueue.instance().handleFixed(type, args);
            return true;
        }
        return false;
    }

    public void refreshTimer() {
        SessionTimer.getTimer().refresh();
    }

    public void onActivityResumed(Activity activity) {
        Logger.i(TextCodec.decode(new byte[]{}, 123), StringCodec.decode(new byte[]{}, 255) + activity.getLocalClassName());
        // Only the first IBase resume of a span stamps the start; later resumes keep it until a
        // destroy resets it to 0.
        if (activity instanceof IBase && playStartTime == 0L) {
            playStartTime = SessionClock.getInstance().now().getTime();
        }
    }

    public void saveValue(String appId) {
        PrefsStore.putString(StringCodec.decode(new byte[]{}, 46), appId);
    }

    /**
     * Synchronized on this manager, the same lock onActivityDestroyed takes around playStartTime.
     */
    public synchronized void doReport(String type, Map<String, Object> args) {
        try {
            // true means the event was dropped or parked in EventRules, so none of the steps below
            // run.
            if (fillParamsIfHandled(type, args)) {
                return;
            }
            // A caller's map is changed in place, so the fields added below are also visible to
            // the caller afterwards.
            Map<String, Object> map = args == null ? new HashMap<>() : args;
            if (TextCodec.decode(new byte[]{}, 112).equals(type) || StringCodec.decode(new byte[]{}, 138).equals(type)) {
                // For these two types the current statuses are copied in before fillParams runs,
                // so the keys fillParams writes win on a clash.
                map.putAll(ReportState.getInstance().tryHandle(type, 0));
            }
            fillParams(type, map);
            ReportCounters.instance().markReport(type, map);
            if (!tryHandle(type, map)) {
                EventQueue.instance().send(type, new JSONObject(map).toString());
            }
            // Flushes once 30 or more events wait, e.g. the 30th queued event triggers refreshAll.
            // With no url, refreshAll keeps the queue, so the count keeps growing and every later
            // report tries again.
            if (EventQueue.instance().getCount() >= 30) {
                EventQueue.instance().refreshAll();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The three checks run in order. Not ready drops everything. A stored channel equal to a
     * decoded value drops every type outside the blocked set. A merged type is parked in its
     * pending slot. Only when all three fail does the event continue.
     */
    public boolean fillParamsIfHandled(String type, Map<String, Object> args) {
        if (ReportState.getInstance().getState() == 0) {
            Logger.i(StringCodec.decode(new byte[]{}, 77), TextCodec.decode(new byte[]{}, 73));
            return true;
        }
        String channel = PrefsStore.getString(TextCodec.decode(new byte[]{}, 52), "");
        if (TextCodec.decode(new byte[]{}, 157).equals(channel) && !EventRules.instance().isBlocked(type)) {
            Logger.i(TextCodec.decode(new byte[]{}, 133), type + TextCodec.decode(new byte[]{}, 85) + channel + TextCodec.decode(new byte[]{}, 51));
            return true;
        }
        int index = EventRules.instance().findIndex(type);
        if (index != -1) {
            Logger.i(TextCodec.decode(new byte[]{}, 193), TextCodec.decode(new byte[]{}, 45) + type + TextCodec.decode(new byte[]{}, 227) + args);
            // Overwrites the slot, so a merged type keeps only its latest args while it waits.
            EventRules.instance().updateIndex(index, type, args);
            return true;
        }
        return false;
    }

    public void refresh() {
        ReportState.getInstance().reset();
    }

    public void onAdError(int code, String message, String tag) {
        HashMap<String, Object> args = ReportCounters.instance().buildError(code, message, tag);
        // Errors travel the full doReport path under one decoded type, so they are filtered, given
        // common fields, counted and queued like any event.
        doReport(TextCodec.decode(new byte[]{}, 210), args);
    }

    public void markAdStart() {
        adStartTime = SessionClock.getInstance().now().getTime();
        // An open play span keeps its start; only when none is open does the ad start also become
        // the play start.
        if (playStartTime == 0L) {
            playStartTime = SessionClock.getInstance().now().getTime();
        }
    }

    public void initTime() {
        // Only a stored 0, or an absent value, leads to writing the current time.
        if (PrefsStore.getLong(StringCodec.decode(new byte[]{}, 27), 0L) == 0L) {
            PrefsStore.putLong(StringCodec.decode(new byte[]{}, 236), SessionClock.getInstance().now().getTime());
        }
    }

    public String getSessionTag() {
        // at least one day since the stored timestamp
        if (SessionClock.getInstance().now().getTime() - PrefsStore.getLong(StringCodec.decode(new byte[]{}, 182), 0L) >= 24 * 60 * 60 * 1000) {
            // With no stored time the default 0 makes the difference the whole epoch time, so this
            // branch is taken.
            return TextCodec.decode(new byte[]{}, 113);
        }
        return StringCodec.decode(new byte[]{}, 47);
    }

    /**
     * Sets the common fields on every call, replacing any caller value under the same keys. Each
     * event gets the current time and a fresh random UUID. Extras are added last, so they override
     * every field set above.
     */
    public void fillParams(String type, Map<String, Object> args) {
        args.put(StringCodec.decode(new byte[]{}, 210), type);
        args.put(StringCodec.decode(new byte[]{}, 18), SessionClock.getInstance().now().getTime());
        args.put(StringCodec.decode(new byte[]{}, 212), UUID.randomUUID().toString());
        args.put(StringCodec.decode(new byte[]{}, 68), ReportState.getInstance().getStatus(TextCodec.decode(new byte[]{}, 106), 1));
        args.put(StringCodec.decode(new byte[]{}, 229), ReportState.getInstance().getStatus(TextCodec.decode(new byte[]{}, 46), 1));
        // 1 once init has started the clock, otherwise 0.
        args.put(TextCodec.decode(new byte[]{}, 169), SessionClock.getInstance().started ? 1 : 0);
        args.put(StringCodec.decode(new byte[]{}, 211), PrefsStore.getString(TextCodec.decode(new byte[]{}, 243), ""));
        args.put(StringCodec.decode(new byte[]{}, 194), SessionClock.getInstance().getSessionTag());
        HashMap extras = ReportState.getInstance().extras;
        if (extras != null && extras.size() > 0) {
            Logger.i(TextCodec.decode(new byte[]{}, 28), TextCodec.decode(new byte[]{}, 137) + extras);
            args.putAll(extras);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        Logger.i(StringCodec.decode(new byte[]{}, 210), TextCodec.decode(new byte[]{}, 199) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.i(TextCodec.decode(new byte[]{}, 226), TextCodec.decode(new byte[]{}, 94) + playStartTime);
            synchronized (this) {
                if (playStartTime > 0L) {
                    // Elapsed milliseconds since the span began, e.g. 90,000 for a 90-second
                    // session. playStartTime is cleared first, so a second destroy records
                    // nothing.
                    int duration = (int) (SessionClock.getInstance().now().getTime() - playStartTime);
                    playStartTime = 0L;
                    if (duration > 0) {
                        ReportCounters.instance().recordDuration(duration);
                    }
                }
            }
            // Flushes outside the lock, on every IBase destroy, even when no span was open.
            EventQueue.instance().refreshAll();
        }
    }
}
