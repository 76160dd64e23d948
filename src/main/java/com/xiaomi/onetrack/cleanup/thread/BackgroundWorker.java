/*
 * Runs posted tasks one at a time, in posting order, on a single background HandlerThread created
 * on first use.
 */
package com.xiaomi.onetrack.cleanup.thread;

import android.os.Handler;
import android.os.HandlerThread;

import strguard.runtime.core.text.decoder.StringDecoder;

/**
 * 后台消息队列线程
 */
public class BackgroundWorker {
    private static Handler handler;

    private static String threadName = StringDecoder.decode(new byte[]{}, 48);
    private static final String TAG = StringDecoder.decode(new byte[]{}, 253);

    /**
     * Double-checked locking lets concurrent first calls create only one thread, and that thread
     * is never stopped.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {
        ensureHandler();
        handler.post(task);
    }
}
