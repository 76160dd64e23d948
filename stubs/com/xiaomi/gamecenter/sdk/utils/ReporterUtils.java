// Stand-in for the game-center SDK's event reporter (its server is not part of this repo): logs and keeps each code.
package com.xiaomi.gamecenter.sdk.utils;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public final List<Integer> reported = new CopyOnWriteArrayList<>();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int code) {
        Log.i("ReporterUtils", "report " + code);
        reported.add(code);
    }
}
