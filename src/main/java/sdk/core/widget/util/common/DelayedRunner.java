/*
 * Wraps one Handler on the main looper, created when the class loads, so work from any thread can
 * be run on the main thread.
 */
package sdk.core.widget.util.common;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread, at once or after a delay. */
public final class DelayedRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DelayedRunner() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** The main-thread handler itself. */
    public static Handler getHandler() {
        return MAIN;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, ahead of anything posted earlier; from any
        // other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
