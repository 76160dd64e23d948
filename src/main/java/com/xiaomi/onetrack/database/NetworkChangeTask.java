/*
 * Reacts to a network change by running the handler's submit check, then, when the device is
 * connected, queueing a delayed upload message for each priority level 0, 1 and 2. The delay for
 * each level comes from UploadGate, and a level that already has a pending message is skipped, so
 * repeated broadcasts never stack up duplicate uploads.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.cache.UploadGate;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import strings.decode.decode.cipher.cipher.StringCodec;
import strings.decode.decode.cipher.cipher.TextCodec;

public class NetworkChangeTask implements Runnable {
    public final NetworkReceiver receiver;

    public NetworkChangeTask(NetworkReceiver receiver) {
        this.receiver = receiver;

    }

    @Override
    public void run() {
        // Runs before the connectivity test, so the check is submitted even when offline or when
        // the later steps throw.
        receiver.retryHandler.submitCheck();
        try {
            boolean isConnected = NetworkUtils.isNetworkConnected();
            Logger.log(TextCodec.decode(new byte[]{111, 116, 75, 43, 48, 98, 68, 85, 103, 79, 109, 69, 52, 90, 77, 61, 10}, 247), StringCodec.decode(new byte[]{}, 211) + isConnected);
            if (isConnected) {
                int[] priorityArray = new int[]{0, 1, 2};
                for (int priority : priorityArray) {
                    int delay = UploadGate.getRetryDelay(priority);
                    // The message what value is the priority itself, which lets hasMessages tell
                    // each level's pending upload apart.
                    if (!receiver.retryHandler.hasMessages(priority)) {
                        receiver.retryHandler.sendEmptyMessageDelayed(priority, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(TextCodec.decode(new byte[]{}, 56), StringCodec.decode(new byte[]{}, 43) + e);
        }
    }
}
