/*
 * One daemon thread runs submitted tasks one at a time in submission order, so tasks never overlap
 * and the thread does not keep the process alive.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程：按提交顺序逐个执行
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "onetrack-task");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task) {
        try {
            EXECUTOR.execute(task);
        } catch (Exception e) {
            Logger.error("TaskExecutor", "execute failed: " + e);
        }
    }
}
