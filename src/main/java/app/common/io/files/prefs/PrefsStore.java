/*
 * Wraps a single MMKV key-value store behind static typed getters and setters. Each accessor opens
 * the store again through getMMKV instead of keeping a handle. init must run first: it sets up
 * MMKV, migrates older data once per process, and then starts GameProgress.
 */
package app.common.io.files.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.util.text.pool.StringPool;
import app.core.util.text.pool.StringPool2;

import com.tencent.mmkv.MMKV;

public final class PrefsStore {
    /**
     * Built once at class load by unmasking a byte array with key 29; every read and write goes to
     * the store this ID names.
     */
    private static final String storeId = new String(decode(new byte[]{}, 29));
    /**
     * Set only at the end of init, so later calls skip MMKV setup and migration.
     */
    private static boolean initialized = false;

    private PrefsStore() {
    }

    /**
     * Acts only when a stored int is 0 and a boolean marker is false. If an int in the default
     * MMKV is 0, a second default-MMKV int is copied in; otherwise a private SharedPreferences
     * file is imported whole. It then writes a boolean marker as true.
     */
    private static void migrate(Context context) {
        if (getInt(StringPool.decode(new byte[]{}, 9), 0) == 0 && !getBoolean(StringPool.decode(new byte[]{}, 223), false)) {
            if (MMKV.defaultMMKV().getInt(StringPool.decode(new byte[]{}, 117), 0) == 0) {
                int value = MMKV.defaultMMKV().getInt(StringPool.decode(new byte[]{}, 240), 0);
                putInt(StringPool.decode(new byte[]{}, 122), value);
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringPool2.decode(new byte[]{}, 17), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(sharedPreferences);
            }
            putBoolean(StringPool2.decode(new byte[]{}, 27), true);
        }
    }

    // Undoes the chained XOR mask in place; the first byte is unmasked with the key.
    private static byte[] decode(byte[] bArr, Integer num) {
        if (bArr.length == 0) {
            return bArr;
        }
        // Runs from the end so each byte is XORed with its still-masked predecessor; e.g. {5,3,6}
        // with key 1 becomes {4,6,5}.
        for (int i = bArr.length - 1; i > 0; i--) {
            bArr[i] ^= bArr[i - 1];
        }
        byte b = bArr[0];
        bArr[0] = (byte) (num.byteValue() ^ b);
        return bArr;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode.
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            // MMKV must be initialized before migrate opens a store; an empty root directory means
            // no earlier initialize call.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrate(context);
        }
        // Runs on every init call, not just the first.
        GameProgress.getInstance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
