/*
 * Static error logger that passes the tag, message and throwable straight to Log.e.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

/** The ad SDK's logger, over android.util.Log. */
public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
