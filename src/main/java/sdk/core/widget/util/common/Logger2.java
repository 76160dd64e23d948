package sdk.core.widget.util.common;

import android.util.Log;

/** The app's logger, over android.util.Log. */
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i2(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e2(String tag, String msg) {
        Log.e(tag, msg);
    }
}
