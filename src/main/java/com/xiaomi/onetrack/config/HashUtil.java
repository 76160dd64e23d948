/*
 * Returns the hex digest from DigestUtils.hashStringOrEmpty for the given text.
 */
package com.xiaomi.onetrack.config;

/**
 * 请求签名用的摘要（十六进制小写）
 */
public class HashUtil {
    public static String md5Hex(String text) {
        return DigestUtils.hashStringOrEmpty(text);
    }
}
