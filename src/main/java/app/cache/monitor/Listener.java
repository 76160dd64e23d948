/*
 * A callback with no arguments, called on the tick's thread by HeartbeatTask.run.
 */
package app.cache.monitor;

/** What a {@link HeartbeatTask} does when it ticks. */
public interface Listener {
    void run();
}
