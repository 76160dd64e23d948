/*
 * null becomes ""; e.g. "  ab " becomes "ab".
 */
package com.xiaomi.onetrack.util;

/**
 * 字符串整理：null 变为空串，去掉首尾空白
 */
public class StringUtil {
    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }
}
