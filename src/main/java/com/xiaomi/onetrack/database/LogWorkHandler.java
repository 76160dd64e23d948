/*
 * Runs posted Runnables on one lazily created background HandlerThread. It logs the id of each
 * posting thread and of the thread that creates the handler.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 在独立的后台线程中执行投递的任务，并记录调用线程
 */
public class LogWorkHandler {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 174);
    private static Handler handler = null;
    private static String HANDLER_NAME = StringDecoder.decode(new byte[]{}, 225);

    /**
     * Double-checked locking on the class object ensures at most one HandlerThread is started,
     * even when several threads post at once.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (LogWorkHandler.class) {
                if (handler == null) {
                    // Logs only once, on the call that actually creates the thread.
                    Log.d(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 99) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(HANDLER_NAME);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void postTask(Runnable r) {
        // Logs the caller's thread id on every post, before the handler is guaranteed to exist.
        Log.d(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 148) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(r);
    }
}
