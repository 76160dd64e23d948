/*
 * Writes to android.util.Log with a tag prefix. A message is dropped unless debug is on, the tag
 * is in the shared allowed set, or Log.isLoggable allows the app key or the tag at that level.
 */
package app.common.io.files.log;

import app.core.text.codec.strings.PrimaryStrings;
import app.core.text.codec.strings.SecondaryStrings;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class DefaultLogger implements Logger {
    public String appKey = PrimaryStrings.decode(new byte[]{}, 32);
    public boolean debug = true;
    /**
     * Static, so every instance shares one allowed set; only the keys are checked.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();
    public String tagPrefix = PrimaryStrings.decode(new byte[]{}, 129);

    /**
     * A null or empty list is ignored, and a repeated key just overwrites the same entry.
     */
    public static void addKeys(List<String> keys) {
        if (keys != null && keys.size() > 0) {
            for (int i = 0; i < keys.size(); i++) {
                allowedTags.put(keys.get(i), "");
            }
        }
    }

    /**
     * 设置debug模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void log(int level, String tag, String msg, Throwable throwable) {
        boolean loggable = Log.isLoggable(appKey, level);
        boolean tagLoggable = Log.isLoggable(tag, level);
        if (allowedTags != null && !allowedTags.containsKey(tag)) {
            if (!debug && !loggable && !tagLoggable) {
                return;
            }
        }

        // The caller prefix depends only on the app key being loggable, not on debug or the
        // allowed set.
        if (loggable) {
            // Prefix the message with the caller's class, method and line.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            // Index 5 is a fixed stack depth, so this frame is the caller only when log is reached
            // through the usual number of wrapper calls.
            StackTraceElement element = elements[5];
            String clzName = element.getClassName();
            String mtdName = element.getMethodName();
            int lineNumber = element.getLineNumber();
            // If the name has no separator, lastIndexOf gives -1 and the full class name is kept.
            String className = clzName.substring(clzName.lastIndexOf(PrimaryStrings.decode(new byte[0], 189)) + 1);
            msg = className + SecondaryStrings.decode(new byte[]{44}, 115)
                    + mtdName + PrimaryStrings.decode(new byte[0], 16)
                    + lineNumber + SecondaryStrings.decode(new byte[]{38}, 6) + msg;
        }
        // The prefix is added after filtering, so isLoggable and allowedTags see the bare tag.
        tag = tagPrefix + tag;
        if (level == Log.VERBOSE) {
            Log.v(tag, msg, throwable);
        } else if (level == Log.DEBUG) {
            Log.d(tag, msg, throwable);
        } else if (level == Log.INFO) {
            Log.i(tag, msg, throwable);
        } else if (level == Log.WARN) {
            Log.w(tag, msg, throwable);
        } else if (level == Log.ERROR) {
            Log.e(tag, msg, throwable);
        } else {
            // Any other level is written at info, and the throwable is dropped.
            Log.i(tag, msg);
        }
    }
}
