/*
 * Runs posted Runnables one at a time, in posting order, on a single HandlerThread created on the
 * first post.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 在独立的后台线程中执行投递的任务
 */
public class WorkHandler {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 31);
    private static Handler handler = null;
    private static String HANDLER_NAME = StringDecoder2.decode(new byte[]{}, 187);

    /**
     * The second null check inside the lock stops two racing callers from each starting a thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkHandler.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(HANDLER_NAME);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * Creates the handler if needed, then queues the task on its looper.
     */
    public static void postTask(Runnable r) {
        ensureHandler();
        handler.post(r);
    }
}
