/*
 * Passes each received broadcast to a background IntentActionTask, so onReceive returns quickly
 * and does no work on the main thread.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * 接收 EventDatabase 注册的广播，在后台执行 IntentActionTask
 */
public class ConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new IntentActionTask(this, intent));
    }
}
