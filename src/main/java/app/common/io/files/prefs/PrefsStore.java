package app.common.io.files.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.util.text.pool.StringPool;
import app.core.util.text.pool.StringPool2;

import com.tencent.mmkv.MMKV;

public final class PrefsStore {
    private static final String storeId = new String(decode(new byte[]{}, 29));
    private static boolean initialized = false;

    private PrefsStore() {
    }

    private static void migrate(Context context) {
        if (getInt(StringPool.decode(new byte[]{}, 9), 0) == 0 && !getBoolean(StringPool.decode(new byte[]{}, 223), false)) {
            if (MMKV.defaultMMKV().getInt(StringPool.decode(new byte[]{}, 117), 0) == 0) {
                int int1 = MMKV.defaultMMKV().getInt(StringPool.decode(new byte[]{}, 240), 0);
                putInt(StringPool.decode(new byte[]{}, 122), int1);
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringPool2.decode(new byte[]{}, 17), 0);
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

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrate(context);
        }
        GameProgress.getInstance().init();
        initialized = true;
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }
}
