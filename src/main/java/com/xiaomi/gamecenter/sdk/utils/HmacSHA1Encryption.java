/*
 * Hex-encodes bytes as two lower-case digits per byte, high nibble first.
 */
package com.xiaomi.gamecenter.sdk.utils;

/** Hex text of bytes, lower case. */
public final class HmacSHA1Encryption {
    private HmacSHA1Encryption() {
    }

    public static StringBuilder toHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The 0xF mask drops sign extension. For byte -1, (b >> 4) & 0xF is 15 and b & 0xF is
            // 15, giving "ff".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex;
    }
}
