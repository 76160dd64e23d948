/*
 * Keeps a report count per event type in one shared map and builds the argument map for error
 * events. The map is not synchronized; ReportManager calls markReport from inside its synchronized
 * doReport.
 */
package app.cache.store.internal.events;

import java.util.HashMap;
import java.util.Map;

/** The reporter's counters: reports per event type and errors as events; the game activity's play time is kept by no one. */
public final class ReportCounters {
    private static final ReportCounters INSTANCE = new ReportCounters();

    private final Map<String, Integer> reports = new HashMap<>();

    public static ReportCounters instance() {
        return INSTANCE;
    }

    public void resetCounters() {
        reports.clear();
    }

    public void markReport(String type, Map<String, Object> args) {
        Integer count = reports.get(type);
        // The first report of a type stores 1 and each later one adds one, e.g. three reports of a
        // type leave 3.
        reports.put(type, count == null ? 1 : count + 1);
    }

    public HashMap<String, Object> buildError(int code, String message, String tag) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("code", code);
        args.put("message", message);
        args.put("tag", tag);
        return args;
    }

    public void recordDuration(int duration) {
    }
}
