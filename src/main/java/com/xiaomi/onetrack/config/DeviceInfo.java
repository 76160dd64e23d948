/*
 * Wraps Android Base64 in standard-alphabet NO_WRAP mode under several alias names and keeps a
 * per-install random seed in private SharedPreferences. The seed is made once on first request and
 * then read back unchanged.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.onetrack.event.AppContext;

import java.util.UUID;

/**
 * Base64 编解码与本地加密密钥种子
 */
public class DeviceInfo {
    private static final String PREFS_NAME = "onetrack_device";
    private static final String KEY_SEED = "key_seed";

    /**
     * Uses the standard alphabet, not the URL_SAFE one AesCrypto's Base64 methods use, so the two
     * encodings do not mix.
     */
    public static String encodeString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeString(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static byte[] parseKey(String key) {
        return decodeString(key);
    }

    public static String encode(byte[] data) {
        return encodeString(data);
    }

    public static byte[] decode(String text) {
        return decodeString(text);
    }

    /** 每次安装固定不变的种子，本地事件库的密钥由它派生 */
    public static synchronized String getKeySeed() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String seed = prefs.getString(KEY_SEED, "");
        if (TextUtils.isEmpty(seed)) {
            seed = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_SEED, seed).apply();
        }
        return seed;
    }
}
