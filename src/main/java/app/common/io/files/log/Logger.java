/*
 * A single logging callback that takes an Android log level, a tag, a message and an optional
 * throwable.
 */
package app.common.io.files.log;

public interface Logger {
    void log(int level, String tag, String msg, Throwable throwable);
}
