/*
 * Routes every log call through one lazily created dispatcher. A pluggable custom logger gets each
 * message whole. The default logger gets only non-empty messages, cut into pieces of about 3000
 * characters. LogUtil reaches it through getInstance, and the debug flag and key list are passed
 * on to the default logger.
 */
package app.common.io.files.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogDispatcher {
    public static ReentrantLock lock = new ReentrantLock();

    public static volatile LogDispatcher instance;

    public Logger customLogger;

    public DefaultLogger defaultLogger = new DefaultLogger();

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * null check inside it stops two threads that both saw null from creating two instances.
     */
    public static LogDispatcher getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogDispatcher();
            }
            lock.unlock();
        }
        return instance;
    }

    public void addKeys(List<String> list) {
        DefaultLogger.addKeys(list);
    }

    /**
     * 设置debug模式
     */
    public void setDebug(boolean debug) {
        if (defaultLogger != null) {
            defaultLogger.setDebug(debug);
        }
    }

    private static final int SEGMENT_SIZE = 3000;

    public void log(int level, String tag, String msg, Throwable throwable) {
        // The custom logger runs before the empty check, so it also receives empty or null
        // messages.
        if (customLogger != null) {
            customLogger.log(level, tag, msg, throwable);
        }
        if (defaultLogger != null) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            int strLength = msg.length();
            // Example: 7500 characters give count 2, so the pieces are [0,3000) and [3000,7500),
            // and the last piece can run past SEGMENT_SIZE. Under 3000 characters count is 0 and
            // the message goes out in one call.
            int count = strLength / SEGMENT_SIZE;
            // Long messages are split into chunks; the last chunk takes the remainder.
            if (count >= 1) {
                for (int i = 0; i < count; i++) {
                    String sub;
                    if (i == count - 1) {
                        sub = msg.substring(SEGMENT_SIZE * i);
                    } else {
                        sub = msg.substring(SEGMENT_SIZE * i, SEGMENT_SIZE * (i + 1));
                    }
                    defaultLogger.log(level, tag, sub, throwable);
                }
            } else {
                defaultLogger.log(level, tag, msg, throwable);
            }
        }
    }
}
