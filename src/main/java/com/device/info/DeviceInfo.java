/*
 * Reads device, network, battery, audio, install-source and stored identifier values as static
 * one-shot queries. Each call resolves the Context afresh through ContextHolder instead of keeping
 * one. Nothing is cached in memory, so every call asks the platform again and results can change
 * between calls. The preference getters only read the private device_info file, which is reopened
 * on each call.
 */
package com.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.lang.reflect.Method;

import sdk.core.widget.util.ContextHolder;

/**
 * Static device facts read from plain Android APIs.
 * Every member returns a neutral value ("" / 0 / -1) when no Context is available yet
 * or when the platform refuses the query.
 */
public final class DeviceInfo {
    // Network types returned by getNetworkType()
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;
    private static final int NETWORK_OTHER = 3;

    private static final String PREFS_NAME = "device_info";
    private static final String KEY_CACHED_ID = "cached_id";
    private static final String KEY_STORED_ID = "stored_id";
    private static final String KEY_STORED_SERIAL = "stored_serial";
    private static final String KEY_STORED_COUNT = "stored_count";

    private DeviceInfo() {
    }

    /**
     * Looked up on every call, so the methods start working as soon as ContextHolder has a context
     * and return neutral values before that.
     */
    private static Context context() {
        return ContextHolder.getInstance().getContext();
    }

    /**
     * null when there is no context; each preference getter turns that into its empty default.
     */
    private static SharedPreferences prefs() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String prefString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    // 0 = no connection, 1 = wifi, 2 = mobile, 3 = other (ethernet, ...)
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        Context context = context();
        if (context == null) {
            return NETWORK_NONE;
        }
        try {
            // A missing ACCESS_NETWORK_STATE permission surfaces as a SecurityException, which is
            // a RuntimeException, and the catch below reports it as no connection.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as no connection.
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NETWORK_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return NETWORK_MOBILE;
                // Every other type, such as ethernet, VPN or bluetooth, maps to 3.
                default:
                    return NETWORK_OTHER;
            }
        } catch (RuntimeException e) {
            return NETWORK_NONE;
        }
    }

    // Settings.Secure.ANDROID_ID
    public static String getSecureId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The platform may return null; it is normalised to an empty string so callers never
            // see null.
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    // Device id put into the pay order's user info; the ANDROID_ID
    public static String getDeviceId3() {
        // Same value as getSecureId; no separate identifier is read.
        return getSecureId();
    }

    // Milliseconds since boot, including deep sleep
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // Wall-clock time of the last boot, in milliseconds
    public static long getBootTime() {
        // Two clocks are read one after the other. With a wall clock of 1,700,000,000,000 ms and
        // 3,600,000 ms since boot, the result is 1,699,996,400,000. Changing the wall clock shifts
        // the result, and successive calls can differ by a millisecond.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    // Hardware serial; on O+ it needs READ_PHONE_STATE, "" when refused
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        try {
            // On O and later getSerial throws a SecurityException without the phone-state
            // permission, and the catch turns that into an empty string; earlier releases read the
            // static field.
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return serial == null ? "" : serial;
        } catch (RuntimeException e) {
            return "";
        }
    }

    // android.os.SystemProperties.get(key), "" when absent or unreadable
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; catching
            // Throwable also covers a missing class or method and errors thrown from the invoked
            // method.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // Static method, hence the null receiver; the second argument is the default returned
            // for an unset key.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    // Persisted values of the "device_info" preferences file
    public static String getCachedId() {
        return prefString(KEY_CACHED_ID);
    }

    public static String getStoredId() {
        return prefString(KEY_STORED_ID);
    }

    public static String getStoredSerial() {
        return prefString(KEY_STORED_SERIAL);
    }

    public static int getStoredCount() {
        SharedPreferences prefs = prefs();
        // Returns 0 both when the key is absent and when there is no context, so callers cannot
        // tell these apart.
        return prefs == null ? 0 : prefs.getInt(KEY_STORED_COUNT, 0);
    }

    // Package of the store that installed the app, "" when unknown (side-loaded)
    @SuppressWarnings("deprecation")
    private static String installerPackage() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            String installer;
            // From R on, getInstallSourceInfo replaces the deprecated call. It throws a checked
            // NameNotFoundException, which is why the catch takes Exception rather than
            // RuntimeException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    // Distribution channel: the installing store
    public static String getChannelCode() {
        // Returns the same value as getMarketPackage; both come from installerPackage.
        return installerPackage();
    }

    // Channel passed to Umeng: the installing store's package
    public static String getMarketPackage() {
        return installerPackage();
    }

    // STREAM_MUSIC volume index, -1 when unknown
    public static int getMusicVolume() {
        Context context = context();
        if (context == null) {
            return -1;
        }
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // An index on the stream's own scale, not a percentage; its maximum depends on the
            // device.
            return am == null ? -1 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Intent batteryIntent() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            // Registering a null receiver for a sticky broadcast returns the last such intent
            // without leaving a receiver registered; the application context keeps the call
            // independent of any activity.
            return context.getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Battery charge in percent, -1 when unknown
    public static int getBatteryLevel() {
        Intent battery = batteryIntent();
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Guards against missing extras and against division by zero.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division truncates: level 45 on scale 50 gives 90, and level 1 on scale 3 gives
        // 33.
        return level * 100 / scale;
    }

    // BatteryManager.BATTERY_STATUS_* (2 charging, 3 discharging, 4 not charging, 5 full)
    public static int getBatteryStatus() {
        Intent battery = batteryIntent();
        if (battery == null) {
            return BatteryManager.BATTERY_STATUS_UNKNOWN;
        }
        // A missing extra yields BATTERY_STATUS_UNKNOWN, the same result as having no intent.
        return battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    // SSID of the connected wifi without quotes; "" when not connected or not permitted
    @SuppressWarnings("deprecation")
    public static String getWifiSsid() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null) {
                return "";
            }
            // The length check keeps a lone quote character from reaching substring(1, 0), which
            // would throw. A quoted "Home" becomes Home, and an unquoted value is returned
            // unchanged.
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
