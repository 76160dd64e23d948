/*
 * Computes message digests of strings and byte arrays and renders them as hex text. String inputs
 * are first turned into bytes with a named charset by encodeToBytes, then hashed by a
 * MessageDigest obtained through getDigest, and the digest bytes are mapped to hex by encodeHex
 * using either the lowercase or the uppercase digit table. hexDigest takes a separate route: it
 * formats the digest through a BigInteger and logs, rather than throws, on failure. Apart from the
 * two constant digit tables nothing is shared, and every call builds its own MessageDigest.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import stringprotect.runtime.internal.decode.impl.StringDecoder;
import stringprotect.runtime.internal.decode.impl.StringDecoder2;

public class DigestUtils {

    private static final char[] upperHexDigits = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static final char[] lowerHexDigits = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static final String unusedConstant = StringDecoder.decode(new byte[]{}, 253);

    /**
     * Converts the checked NoSuchAlgorithmException into an unchecked RuntimeException that keeps
     * only the message, so none of the public helpers has to declare it.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public static byte[] primaryDigestBytes(String input) {
        return digestBytes(encodeToBytes(input, StringDecoder.decode(new byte[]{}, 141)));
    }

    public static String primaryDigestHex(String input) {
        return toHex(primaryDigestBytes(input), true);
    }

    public static String digestHex(String input) {
        return toHex(digestBytes(input), true);
    }

    public static String hashHex(String input) {
        return toHex(hashBytes(input), true);
    }

    public static byte[] hashBytes(String input) {
        return digestBytesAlt(encodeToBytes(input, StringDecoder.decode(new byte[]{}, 196)));
    }

    /**
     * Unlike digestBytes(byte[]), which uses primaryDigest, this overload hashes with
     * defaultDigest.
     */
    public static byte[] digestBytes(String input) {
        MessageDigest digest = defaultDigest();
        return digest.digest(encodeToBytes(input, StringDecoder.decode(new byte[]{}, 216)));
    }

    /**
     * hashStringOrEmpty already yields lowercase hex, so only lowerCase false needs a conversion;
     * null or empty data gives "" in both cases.
     */
    public static String digest(String data, boolean lowerCase) {
        String hex = hashStringOrEmpty(data);
        return lowerCase ? hex : hex.toUpperCase();
    }

    public static String hash(String data) {
        return hashHex(data);
    }

    public static String hashStringOrEmpty(String data) {
        // getBytes() here uses the platform default charset, unlike the helpers that go through
        // encodeToBytes with a named charset.
        return TextUtils.isEmpty(data) ? "" : hexDigest(data.getBytes());
    }

    public static String primaryDigestHex(byte[] input) {
        return toHex(digestBytes(input), true);
    }

    private static MessageDigest defaultDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 91));
    }

    public static String hexOfDigest(byte[] input) {
        return toHex(digestBytesAlt(input), true);
    }

    /**
     * Returns "" when data is null or when the digest or formatting throws; the error is only
     * logged. BigInteger(1, ...) reads the digest as a positive magnitude, so no minus sign can
     * appear in the output.
     */
    public static String hexDigest(byte[] data) {
        String hex = "";
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 189));
                digest.update(data);
                hex = String.format(StringDecoder.decode(new byte[]{}, 26), new BigInteger(1, digest.digest()));
            } catch (Exception e) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 165) + e);
            }
        }
        return hex.toLowerCase();
    }

    private static MessageDigest primaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 249));
    }

    private static MessageDigest secondaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 18));
    }

    public static byte[] digestBytesAlt(byte[] input) {
        MessageDigest digest = secondaryDigest();
        return digest.digest(input);
    }

    public static byte[] digestBytes(byte[] input) {
        MessageDigest digest = primaryDigest();
        return digest.digest(input);
    }

    public static String toHex(byte[] bytes, boolean lowerCase) {
        return (lowerCase ? new String(encodeHex(bytes, lowerHexDigits)) : new String(encodeHex(bytes, upperHexDigits)));
    }

    /**
     * Each input byte becomes two chars, high nibble first, so n bytes give 2n chars. For byte
     * 0xA7 (-89), 240 & -89 is 0xA0, and shifting right by 4 gives 10, which maps to 'a'; 15 & -89
     * is 7, giving "a7". The mask keeps the index inside 0..15 despite the byte being
     * sign-extended to int.
     */
    private static char[] encodeHex(byte[] data, char[] map) {
        int length = data.length;
        char[] out = new char[length << 1];
        for (int i = 0, j = 0; i < length; i++) {
            out[j++] = map[(240 & data[i]) >>> 4];
            out[j++] = map[15 & data[i]];
        }
        return out;
    }

    /**
     * Reports a null text or an unsupported charset as null instead of throwing.
     */
    private static byte[] encodeToBytes(String text, String charsetName) {
        if (text == null) {
            return null;
        }
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
