/*
 * Runs ConfigManager.fetchIfDue with at most one run at a time, guarded by the handler's shared
 * AtomicBoolean; an overlapping call returns at once and is not queued.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.cache.ConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上传前检查：同一时间只有一个检查，到期时更新上传间隔配置
 */
public class SubmitCheckTask implements Runnable {
    public final RetryHandler handler;

    public SubmitCheckTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AtomicBoolean running = RetryHandler.getRunning(handler);
        if (!running.compareAndSet(false, true)) {
            return;
        }
        try {
            ConfigManager.fetchIfDue();
        } finally {
            // Done in finally so an exception from fetchIfDue cannot leave the flag set and block
            // every later check.
            running.set(false);
        }
    }
}
