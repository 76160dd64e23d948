/*
 * Meant to run on a scheduled executor. setFuture must be given the schedule's handle, or a
 * stopped task keeps ticking as a no-op instead of cancelling. The fields are volatile so that
 * values set on the scheduling thread are seen by the executor thread.
 */
package app.cache.monitor;

import java.util.concurrent.ScheduledFuture;

/**
 * A scheduled tick. It runs its listener once and then stops; once stopped, the next tick cancels
 * its schedule. Without a listener a tick does nothing.
 */
public class HeartbeatTask implements Runnable {
    private volatile boolean stopped;
    private volatile ScheduledFuture<?> future;
    private volatile Listener listener;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (stopped) {
            if (future != null) {
                // false lets a tick already running finish rather than interrupting it.
                future.cancel(false);
            }
            return;
        }
        // Read once into a local, so a concurrent setListener cannot swap the listener between the
        // null check and the call.
        Listener current = listener;
        if (current != null) {
            // stopped is set before the listener runs, so the next tick cancels even if the
            // listener throws.
            stopped = true;
            current.run();
        }
    }
}
