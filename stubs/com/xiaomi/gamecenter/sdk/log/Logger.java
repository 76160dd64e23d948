// Stand-in for the game-center SDK's logger (not part of this repo), over android.util.Log.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public final class Logger {
    public static final String DEF_TAG = "MiGameSdk";

    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
