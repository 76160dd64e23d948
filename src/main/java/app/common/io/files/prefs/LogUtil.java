/*
 * Static shortcuts onto LogDispatcher's singleton, one per Android log level; only error passes a
 * throwable.
 */
package app.common.io.files.prefs;

import android.util.Log;

import app.common.io.files.log.LogDispatcher;

import java.util.List;

public final class LogUtil {
    public static void debug(String tag, String msg) {
        LogDispatcher.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        LogDispatcher.getInstance().log(Log.ERROR, tag, msg, throwable);
    }

    public static void info(String tag, String msg) {
        LogDispatcher.getInstance().log(Log.INFO, tag, msg, null);
    }

    /**
     * Prints nothing itself; it passes the tags on to LogDispatcher.addKeys.
     */
    public static void printAll(List<String> tags) {
        LogDispatcher.getInstance().addKeys(tags);
    }

    public static void warn(String tag, String msg) {
        LogDispatcher.getInstance().log(Log.WARN, tag, msg, null);
    }
}
