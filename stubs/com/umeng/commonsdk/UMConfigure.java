// Stand-in for the Umeng common SDK's UMConfigure: records the app key and channel it is given (in memory and the log).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final List<String> sent = new ArrayList<>();

    private static void record(String call) {
        sent.add(call);
        Log.i("UMConfigure", call);
    }

    public static void preInit(Context context, String appKey, String channel) {
        record("preInit " + appKey + " " + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        record("init " + deviceType);
    }
}
