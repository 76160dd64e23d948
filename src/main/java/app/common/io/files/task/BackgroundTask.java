package app.common.io.files.task;

/** A unit of work for {@link TaskExecutor}. */
public abstract class BackgroundTask implements Runnable {
}
