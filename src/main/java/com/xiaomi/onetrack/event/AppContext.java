/*
 * Process-wide static holder for the application Context and app id, filled by init and read by
 * the other helpers to build package, version and SDK strings. Every getter depends on init having
 * run first; before that, getContext returns null.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 保存应用 Context 与应用信息，由库初始化时设置一次
 */
public class AppContext {
    private static final String SDK_VERSION = "1.0.0";

    private static Context context;
    private static String appId;

    public static void init(Context ctx, String id) {
        // Prefers the application context so a passed Activity is not the one kept; falls back to
        // ctx itself when getApplicationContext returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        // Null-guarded, so before init this gives an empty string instead of throwing.
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersion() {
        // Any failure, including a missing package or a null context before init, yields an empty
        // string instead of an exception.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getAppInfo() {
        return getPackageName() + ":" + getAppVersion();
    }

    public static String getClientInfo() {
        // Example: package a.b at version 2.1 gives "a.b:2.1:1.0.0".
        return getAppInfo() + ":" + SDK_VERSION;
    }
}
