/*
 * A broadcast receiver that turns each delivery into one network-check message on the owning
 * scheduler's handler.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化时让 UploadScheduler 重新检查网络
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final int MSG_NETWORK_CHECK = 10;
    public final UploadScheduler owner;

    public NetworkReceiver(UploadScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.UploadHandler handler = UploadScheduler.getHandler(owner);
        // Removing pending check messages first collapses a burst of broadcasts into one queued
        // check, so the handler runs it once rather than once per broadcast.
        handler.removeMessages(MSG_NETWORK_CHECK);
        handler.sendEmptyMessage(MSG_NETWORK_CHECK);
    }
}
