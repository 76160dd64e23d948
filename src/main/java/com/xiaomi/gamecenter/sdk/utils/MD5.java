/*
 * MD5 helpers. digest returns the 16 raw bytes, and toHexString and encode both return the
 * 32-character lower-case hex of that digest.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests, as bytes or lower-case hex. */
public final class MD5 {
    private MD5() {
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected, and the
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String toHexString(byte[] data) {
        return HmacSHA1Encryption.toHex(digest(data)).toString();
    }

    public static String encode(byte[] data) {
        return toHexString(data);
    }
}
