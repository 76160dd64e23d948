/*
 * Eager singleton over a cached thread pool. Each execute reuses an idle thread or starts a new
 * one, with no limit on the number of threads.
 */
package app.common.io.files.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the area's background work on a shared worker pool. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
