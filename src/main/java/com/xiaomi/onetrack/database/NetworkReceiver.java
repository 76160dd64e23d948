/*
 * Holds the RetryHandler that NetworkChangeTask schedules on, and hands each connectivity
 * broadcast to a background task.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * 网络变化时执行 NetworkChangeTask，重新安排各级别的上传
 */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryHandler retryHandler;

    public NetworkReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new NetworkChangeTask(this));
    }
}
