/*
 * Provides symmetric encryption helpers around javax.crypto: a static KeyGenerator makes random
 * 128-bit keys, and encrypt/decrypt each build a fresh Cipher from a raw key. The Base64 and hex
 * wrappers turn strings into bytes, run them through these cores and encode or decode the result.
 * Every failure inside a cipher call is logged and turned into a null result instead of an
 * exception, so callers must check for null. The key generator is set up once in the static
 * initializer, which must succeed before generateKey can be used.
 */
package com.xiaomi.onetrack.config;

import android.util.Base64;

import com.xiaomi.onetrack.util.HexUtil;
import com.xiaomi.onetrack.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringDecoder2;

public class AesCrypto {
    private static final String fixedText;
    private static KeyGenerator keyGenerator;
    private static final String constantText;
    private static final String presetText;

    /**
     * Each call returns the encoded bytes of a new random key, 16 bytes given the 128-bit init
     * below.
     */
    public static byte[] generateKey() {
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    /**
     * The URL_SAFE and NO_WRAP flags must match encryptBase64, or the decode fails or yields the
     * wrong bytes; a null from decryptWithKey is passed through as null.
     */
    public static String decryptBase64(String value, String key) {
        byte[] decryptBytes = decryptWithKey(Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return decryptBytes == null ? null : new String(decryptBytes);
    }

    /**
     * hexToBytes runs before decryptWithKey's try block, so a non-hex character throws
     * NumberFormatException to the caller instead of returning null.
     */
    public static String decryptHex(String value, String key) {
        byte[] decryptBytes = decryptWithKey(hexToBytes(value), key);
        return decryptBytes == null ? null : new String(decryptBytes);
    }

    public static String encryptBase64(String value, String key) {
        byte[] encryptBytes = encryptBytes(value, key);
        return Base64.encodeToString(encryptBytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * The output is the hex form that decryptHex reads back through hexToBytes, high nibble first.
     */
    public static String encryptHex(String value, String key) {
        byte[] encryptBytes = encryptBytes(value, key);
        return HexUtil.toHex(encryptBytes);
    }

    /**
     * Characters that compare smaller are swapped forward; for example "cab" becomes "acb" at i =
     * 1 and "abc" at i = 2, so input order does not affect the hashed text. On any exception the
     * method returns the empty buf it started with.
     */
    public static String sortedKey(String str) {
        String buf = "";
        try {
            // Reorders the characters of the combined text before hashing it.
            char[] chars = (str + KeyStoreCipher.defaultValue).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char temp = chars[i];
                        chars[i] = chars[j];
                        chars[j] = temp;
                    }
                }
            }
            buf = DigestUtils.hash(new String(chars));
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 128), "" + StringDecoder2.decode(new byte[]{}, 64));
        }
        return buf;
    }

    /**
     * Both the text and the key are turned into bytes with the platform default charset, so
     * decryption must decode with the same charset.
     */
    private static byte[] encryptBytes(String value, String key) {
        return encrypt(value.getBytes(), key.getBytes());
    }

    /**
     * A new Cipher is made on every call and initialised with the key alone, so no IV is passed
     * in; any failure, such as a key of the wrong length, is logged and returns null.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec skey = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 42));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 226));
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.createTag(StringDecoder2.decode(new byte[]{}, 99)), StringDecoder2.decode(new byte[]{}, 110), e);
            return null;
        }
    }

    /**
     * Mirrors encrypt with DECRYPT_MODE; on failure it logs the exception, then the data and key
     * lengths, and returns null.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec skey = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 39));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 175));
            cipher.init(Cipher.DECRYPT_MODE, skey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 205), e);
            Logger.error(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 61) + data.length + StringDecoder2.decode(new byte[]{}, 222) + key.length);
            return null;
        }
    }

    /**
     * A null or empty string yields null; with an odd length the last character is dropped,
     * because len is length / 2.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int high = Integer.parseInt(hex.substring(i * 2, (i * 2) + 1), 16);
            int low = Integer.parseInt(hex.substring((i * 2) + 1, (i * 2) + 2), 16);
            // Example "0aF1": the pairs give 0*16+10 = 10 and 15*16+1 = 241, and 241 cast to byte
            // is -15.
            result[i] = (byte) ((high * 16) + low);
        }
        return result;
    }

    private static byte[] stringToBytes(String text) {
        if (text != null) {
            return text.getBytes();
        }
        return null;
    }

    /**
     * A null key from stringToBytes makes SecretKeySpec throw, so it ends in the catch and returns
     * null, just like a bad ciphertext.
     */
    private static byte[] decryptWithKey(byte[] data, String key) {
        try {
            byte[] bytes = stringToBytes(key);
            SecretKeySpec skey = new SecretKeySpec(bytes, StringDecoder2.decode(new byte[]{}, 50));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 168));
            cipher.init(Cipher.DECRYPT_MODE, skey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.createTag(StringDecoder2.decode(new byte[]{}, 37)), StringDecoder2.decode(new byte[]{}, 109), e);
            return null;
        }
    }

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 206));
            // If getInstance or init throws, keyGenerator stays null and later generateKey calls
            // cannot produce a key.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.createTag(StringDecoder2.decode(new byte[]{}, 38)), StringDecoder.decode(new byte[]{}, 130), e);
        }
        presetText = StringDecoder2.decode(new byte[]{}, 104);
        fixedText = StringDecoder2.decode(new byte[]{}, 70);
        constantText = StringDecoder.decode(new byte[]{}, 195);
    }
}
