/*
 * A static wrapper over android.util.Log that prefixes every tag with "onetrack.". Debug and info
 * output depends on the DEBUG flag, while warn and error always reach Log; the many aliases only
 * forward to these few methods. The public flags are plain mutable statics that other code reads
 * without synchronisation.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * 日志工具：调试开关打开时输出详细日志，错误日志始终输出
 */
public class Logger {
    private static final String TAG_PREFIX = "onetrack.";

    /** 输出详细日志 */
    public static boolean DEBUG = false;
    /** 状态日志（凭据是否就绪） */
    public static boolean DEBUG_ENABLED = false;
    /** 严格模式：主线程上的阻塞调用直接抛异常 */
    public static boolean debugEnabled = false;
    /** 事件带上调试标记 */
    public static boolean debugMode = false;
    /** 测试模式：上报不等待间隔 */
    public static boolean TEST_MODE = false;

    public static String createTag(String tag) {
        // Example: tag "Upload" becomes "onetrack.Upload".
        return TAG_PREFIX + tag;
    }

    public static String formatTag(String tag) {
        return createTag(tag);
    }

    public static void debug(String tag, String msg) {
        // Checked before calling Log, so nothing is written when DEBUG is off; the message string
        // is still built by the caller either way.
        if (DEBUG) {
            Log.d(createTag(tag), msg);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * The Throwable overloads follow the same DEBUG rule as their two-argument forms.
     */
    public static void log(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.d(createTag(tag), msg, t);
        }
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            Log.i(createTag(tag), msg);
        }
    }

    public static void info(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.i(createTag(tag), msg, t);
        }
    }

    public static void warn(String tag, String msg) {
        // Warnings ignore DEBUG and always go to Log.
        Log.w(createTag(tag), msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(createTag(tag), msg, t);
    }

    public static void error(String tag, String msg) {
        // Errors, and every alias that forwards here, are always written whatever the flags say.
        Log.e(createTag(tag), msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(createTag(tag), msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void severe(String tag, String msg) {
        error(tag, msg);
    }

    public static void logFailure(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
