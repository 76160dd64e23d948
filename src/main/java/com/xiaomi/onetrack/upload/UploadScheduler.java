/*
 * Runs uploads on one background HandlerThread, which is started when the single scheduler
 * instance is first created. requestUpload calls schedule with code 0; schedule asks UploadGate
 * for a delay and only queues the message if none with that code is pending. handleMessage then
 * runs UploadTask.upload on that thread. Code 10 instead checks connectivity and, if connected,
 * reposts code 0 after one second. A receiver built with this scheduler is registered with the app
 * context during construction.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.cache.UploadGate;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.StringDecoder;
import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.StringDecoder2;

/**
 * 上传调度器。
 */
public class UploadScheduler {
    private static final String TAG = null;
    /**
     * Handling this code only checks connectivity; every other code triggers an upload.
     */
    private static final int MSG_NETWORK_CHECK = 10;
    private UploadHandler handler;
    private static volatile UploadScheduler instance;

    /**
     * Field initializers run before the constructor body, so the receiver already exists when
     * registerNetworkReceiver runs.
     */
    private BroadcastReceiver receiver = new NetworkReceiver(this);

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Deduplicates requests: while a message with this code is queued, repeated calls leave
         * its time unchanged rather than pushing it later.
         */
        public void schedule(int what) {
            if (!hasMessages(what)) {
                long delayMs = UploadGate.getRetryDelay(what);
                Logger.log(
                        StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 138),
                        StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 65) + what + StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 32) + delayMs);
                sendDelayed(what, delayMs);
            } else {
                Logger.log(StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 62), StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 105) + what);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log(StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 136),
                    StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 62) + msg.what);
            // For example, code 10 with a connection posts code 0 after 1000 ms; without a
            // connection nothing is queued, so no retry follows from this message.
            if (msg.what == MSG_NETWORK_CHECK) {
                boolean isConnected = NetworkUtils.isNetworkConnected();
                Logger.log(StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 155),
                        StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 137) + isConnected);
                if (isConnected) {
                    sendDelayed(0, 1000L);
                }
            } else {
                UploadTask.upload();
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback on this handler, whatever
            // its code.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int what, long delayMs) {
            // 忽略之前的
            removeMessages(what);
            Logger.log(StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 241),
                    StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 10) + what + StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 52) + delayMs);
            // 重新安排
            sendEmptyMessageDelayed(what, delayMs);
        }
    }

    private UploadScheduler() {
        // The thread is started before getLooper is called, since getLooper returns null for a
        // thread that is not alive.
        HandlerThread thread = new HandlerThread(StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 205));
        thread.start();
        handler = new UploadHandler(thread.getLooper());
        // Runs inside the locked block of getInstance on first creation; a null context skips
        // registration.
        registerNetworkReceiver(AppContext.getInstance());
    }

    public void requestUpload() {
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from both constructing
        // one.
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerNetworkReceiver(Context context) {
        // Any exception from registration is caught and only logged, so the scheduler is still
        // built and usable without the receiver.
        try {
            if (context == null) {
                return;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 43));
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger.log(StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 214), StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 228) + e);
        }
    }

    /**
     * Static accessor for a given instance's handler; passing a null scheduler throws
     * NullPointerException.
     */
    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }
}
