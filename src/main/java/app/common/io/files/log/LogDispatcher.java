package app.common.io.files.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogDispatcher {
    public static ReentrantLock lock = new ReentrantLock();

    public static volatile LogDispatcher instance;

    public StringDecoder2 timer;

    public AdLoadMode application = new AdLoadMode();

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
        AdLoadMode.addKeys(list);
    }

    /**
     * 设置debug模式
     */
    public void setDebug(boolean z) {
        if (application != null) {
            application.setDebug(z);
        }
    }

    private static final int SEGMENT_SIZE = 3000;

    public void log(int level, String tag, String msg, Throwable throwable) {
        if (timer != null) {
            timer.log(level, tag, msg, throwable);
        }
        if (application != null) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            int strLength = msg.length();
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
                    application.log(level, tag, sub, throwable);
                }
            } else {
                application.log(level, tag, msg, throwable);
            }
        }
    }
}
