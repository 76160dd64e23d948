/*
 * Runs event-upload batches on this handler's looper, using the message code as the batch
 * priority, and falls back to a single retry message whose delay doubles after each failed retry.
 * scheduleMessage queues at most one message per priority, either immediately or after a delay
 * from UploadGate, and does nothing while a retry is pending. handleMessage first checks the
 * UploadGate conditions, then uploads and starts the retry chain on failure. currentDelay is
 * shared between the two upload paths and returns to baseDelay after a successful retry.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.cache.UploadGate;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

import strings.decode.decode.cipher.cipher.StringCodec;
import strings.decode.decode.cipher.cipher.TextCodec;

public class RetryHandler extends Handler {
    private static final String TAG = null;
    /**
     * Message code reserved for the retry chain; a caller priority equal to 1000 would be treated
     * as a retry.
     */
    private final int retryWhat = 1000;
    private final int baseDelay = 10 * 1000;
    private final int maxDelay = 1200 * 1000;
    /**
     * Delay for the next retry; it starts at 10000 ms and is changed only by retryWithBackoff.
     */
    private int currentDelay = baseDelay;
    private BroadcastReceiver networkReceiver;

    private static final int INITIAL_DELAY_MS = 5000;
    private static final int DEFAULT_DELAY_MS = 15000;
    private static final int MAX_DELAY_MS = 1200000;

    /**
     * Flag shared through the static getRunning accessor so other classes can read or set it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    public RetryHandler(Looper looper) {
        super(looper);

        this.networkReceiver = new NetworkReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRunning(RetryHandler handler) {
        return handler.running;
    }

    private void retryWithBackoff() {
        // The retry always uploads the priority 2 batch, whatever priority first failed.
        boolean sendResult = EventUploader.getInstance().uploadBatch(2);
        if (!sendResult) {
            // 去除等待中的重试消息, 之后重新按新的延迟发送
            removeMessages(retryWhat);

            // Each failure doubles the delay: 20000, 40000, up to 640000, then 1280000, which is
            // capped to 1200000 ms, so it cannot overflow.
            currentDelay = currentDelay * 2;
            if (currentDelay > maxDelay) {
                currentDelay = maxDelay;
            }
            Logger.log(StringCodec.decode(new byte[]{}, 218), StringCodec.decode(new byte[]{}, 124) + currentDelay);

            sendEmptyMessageDelayed(retryWhat, currentDelay);
        } else {
            // 重置重试延迟值
            currentDelay = baseDelay;
            Logger.log(StringCodec.decode(new byte[]{}, 243), TextCodec.decode(new byte[]{}, 4));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If any gate fails, the message is dropped and nothing is rescheduled, including a
        // pending retry.
        if (!UploadGate.isDataValid() || !UploadGate.canUpload() || UploadGate.isDatabaseEmpty()) {
            Logger.log(TextCodec.decode(new byte[]{}, 151), TextCodec.decode(new byte[]{}, 193) + UploadGate.isDataValid() + TextCodec.decode(new byte[]{}, 173) + UploadGate.canUpload() + TextCodec.decode(new byte[]{}, 42) + UploadGate.isDatabaseEmpty());
            return;
        }

        int priority = msg.what;
        if (priority == retryWhat) {
            retryWithBackoff();
            return;
        }

        boolean result = EventUploader.getInstance().uploadBatch(priority);
        Logger.log(StringCodec.decode(new byte[]{}, 4), TextCodec.decode(new byte[]{}, 78) + result + StringCodec.decode(new byte[]{}, 226) + priority);

        // 如果发送失败，创建一个新的延迟消息来重发
        if (!result) {
            Logger.log(StringCodec.decode(new byte[]{}, 45), TextCodec.decode(new byte[]{}, 244));
            // Keeps at most one retry queued; the first retry waits currentDelay before any
            // doubling.
            if (!hasMessages(retryWhat)) {
                sendEmptyMessageDelayed(retryWhat, currentDelay);
                Logger.log(StringCodec.decode(new byte[]{}, 43), StringCodec.decode(new byte[]{}, 211) + currentDelay);
            }
        }
    }

    public void scheduleMessage(int priority, boolean immediate) {
        // While a retry is pending, new priority requests are ignored rather than queued.
        if (hasMessages(retryWhat)) {
            Logger.log(StringCodec.decode(new byte[]{}, 153), StringCodec.decode(new byte[]{}, 220) + priority);
            return;
        }

        if (immediate) {
            // Clears a pending delayed message so the hasMessages check below lets the immediate
            // send through.
            removeMessages(priority);
        }

        // 如果消息队列中不存在，则发送
        if (!hasMessages(priority)) {
            long delay = immediate ? 0 : UploadGate.getRetryDelay(priority);
            Logger.log(TextCodec.decode(new byte[]{}, 47), TextCodec.decode(new byte[]{}, 205) + priority + TextCodec.decode(new byte[]{}, 46) + delay);
            sendDelayed(priority, delay);
        }
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TextCodec.decode(new byte[]{}, 243));
            // Passing this as the scheduler makes onReceive run on this looper, serialized with
            // handleMessage.
            context.registerReceiver(networkReceiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger.log(StringCodec.decode(new byte[]{}, 24), TextCodec.decode(new byte[]{}, 191) + e);
        }
    }

    private void sendDelayed(int priority, long delay) {
        // Removing first keeps at most one queued message per priority.
        removeMessages(priority);
        Logger.log(StringCodec.decode(new byte[]{}, 118), StringCodec.decode(new byte[]{}, 57) + priority + TextCodec.decode(new byte[]{}, 246) + delay);
        sendEmptyMessageDelayed(priority, delay);
    }

    public void submitCheck() {
        // The check task runs on the executor, off this handler's thread.
        TaskExecutor.execute(new SubmitCheckTask(this));
    }
}
