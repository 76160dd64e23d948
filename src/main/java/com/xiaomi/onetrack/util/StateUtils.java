/*
 * True when called on the main looper's thread, so blocking callers can refuse to run there.
 */
package com.xiaomi.onetrack.util;

import android.os.Looper;

/**
 * 线程状态：阻塞调用（绑定服务、网络）不能在主线程执行
 */
public class StateUtils {
    public static boolean isRestricted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
