/*
 * Static getters and setters over one private SharedPreferences file holding fetched config, fetch
 * timing, last event time and user fields, plus a device-name read from global settings. Each call
 * looks the file up again through AppContext, so AppContext.init must have run first or prefs()
 * fails on a null context. Writes use apply, so they return before the disk write finishes.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.xiaomi.onetrack.event.AppContext;

/**
 * 持久化的账户与配置状态（SharedPreferences）
 */
public class AccountInfo {
    private static final String PREFS_NAME = "onetrack_account";
    private static final String KEY_STORED_CONFIG = "stored_config";
    private static final String KEY_CONFIG_LABEL = "config_label";
    private static final String KEY_NEXT_FETCH_TIME = "next_fetch_time";
    private static final String KEY_CACHED_CONFIG = "cached_config";
    private static final String KEY_LAST_FETCH_TIME = "last_fetch_time";
    private static final String KEY_LAST_EVENT_TIME = "last_event_time";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStoredConfig() {
        // Missing keys read as an empty string, so a caller cannot tell an unset value from a
        // stored empty one.
        return prefs().getString(KEY_STORED_CONFIG, "");
    }

    public static void setStoredConfig(String config) {
        prefs().edit().putString(KEY_STORED_CONFIG, config).apply();
    }

    public static void setConfigLabel(String label) {
        prefs().edit().putString(KEY_CONFIG_LABEL, label).apply();
    }

    public static long getNextFetchTime() {
        // Reads 0 when never set, so any real timestamp compares as later than it.
        return prefs().getLong(KEY_NEXT_FETCH_TIME, 0L);
    }

    public static void setNextFetchTime(long time) {
        prefs().edit().putLong(KEY_NEXT_FETCH_TIME, time).apply();
    }

    public static String getCachedConfig() {
        return prefs().getString(KEY_CACHED_CONFIG, "");
    }

    public static void saveCachedConfig(String config) {
        // Each setter commits its own single-key edit; two setters called in a row are two
        // separate edits, not one atomic change.
        prefs().edit().putString(KEY_CACHED_CONFIG, config).apply();
    }

    public static void setLastFetchTime(long time) {
        prefs().edit().putLong(KEY_LAST_FETCH_TIME, time).apply();
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong(KEY_LAST_EVENT_TIME, time).apply();
    }

    public static String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public static String getUserName() {
        return prefs().getString(KEY_USER_NAME, "");
    }

    public static String getDeviceName() {
        // The global device name setting can be absent, so null is mapped to an empty string like
        // the other readers here.
        String name = Settings.Global.getString(AppContext.getContext().getContentResolver(), Settings.Global.DEVICE_NAME);
        return name == null ? "" : name;
    }
}
