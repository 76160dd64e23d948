/*
 * Every execute call hands its runnable to one shared single-thread executor, so a slow task holds
 * back every task queued after it.
 */
package ad.core.base.util.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the ad SDK's follow-up work off the main thread, one task after another. */
public final class TaskRunner {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
