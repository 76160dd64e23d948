/*
 * Shared reporter state read by ReportManager: a ready flag that gates all reporting, a status
 * map, and the extras merged into every event. The status map is cleared on start, on reset and
 * per ad area. track queues a map exactly as given. record turns string args into an object map
 * and sends them through doReport's full path.
 */
package app.cache.store.internal.tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.cache.store.internal.events.ReportManager;
import app.cache.store.internal.report.EventQueue;

/** The reporter's state: ready or not (events are dropped until it is), per-key statuses and common extras. */
public final class ReportState {
    private static final ReportState INSTANCE = new ReportState();

    /** Common extras added to every event. */
    public HashMap extras = new HashMap();
    private final HashMap<String, Object> statuses = new HashMap<>();
    private String appId;
    private int state;

    public static ReportState getInstance() {
        return INSTANCE;
    }

    public void setup(String appId, int state) {
        this.appId = appId;
        this.state = state;
    }

    public void onStart() {
        statuses.clear();
    }

    public void onReady() {
        // 1 is the only value fillParamsIfHandled lets through; the 0 set by setup blocks
        // everything until this runs.
        state = 1;
    }

    public int getState() {
        return state;
    }

    /** Queues an event given with all its fields. */
    public void track(Map<String, Object> args) {
        // EventQueue.send does not store its type argument, so appId does not appear in the queued
        // JSON.
        EventQueue.instance().send(appId, new JSONObject(args).toString());
    }

    public void clearAd(String area) {
        statuses.remove(area);
    }

    public void record(String type, HashMap<String, String> args) {
        ReportManager.getInstance().doReport(type, args == null ? null : new HashMap<String, Object>(args));
    }

    public Map<String, Object> tryHandle(String type, int index) {
        // Both arguments are ignored; callers get a copy of every status, so changing the result
        // leaves this state unchanged.
        return new HashMap<>(statuses);
    }

    public Object getStatus(String key, int defaultValue) {
        Object status = statuses.get(key);
        return status == null ? defaultValue : status;
    }

    public void reset() {
        statuses.clear();
    }
}
