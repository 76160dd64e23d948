/*
 * Encrypts byte arrays with an RSA public key, built either from a string held in the code or from
 * X.509-encoded bytes the caller supplies. Each encryption method gets its key from a private
 * helper, starts a Cipher in encrypt mode and returns what doFinal gives. Any exception is logged
 * and turned into a null result instead of being thrown. The path for the built-in key picks its
 * KeyFactory provider by Android API level.
 */
package com.xiaomi.onetrack.config;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import stringprotect.runtime.core.decoder.impl.StringDecoder;
import stringprotect.runtime.core.decoder.impl.StringDecoder2;

public class RsaUtil {

    public static final String PLACEHOLDER_A = null;
    private static final String PLACEHOLDER_B = null;
    private static final String PLACEHOLDER_C = null;
    private static final String PLACEHOLDER_D = null;
    private static final String PLACEHOLDER_E = null;

    
    /**
     * Every exception inside is caught, so failure shows only as a null return; callers must check
     * for null.
     */
    public static byte[] encryptWithEmbeddedKey(byte[] plaintext) throws Exception {
        byte[] ciphertext;
        try {
            RSAPublicKey pubKey = decodePublicKey(StringDecoder.client(new byte[]{}, 178));
            // This lookup passes a second argument, so the cipher comes from a named provider,
            // unlike the single-argument lookup in encryptWithKey.
            Cipher cipher = Cipher.getInstance(StringDecoder.client(new byte[]{}, 64), StringDecoder.client(new byte[]{}, 191));
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            ciphertext = cipher.doFinal(plaintext);
        } catch (Exception e) {
            Logger.error(Logger.formatTag(StringDecoder2.timer(new byte[]{}, 254)), StringDecoder.client(new byte[]{}, 166), e);
            ciphertext = null;
        }
        return ciphertext;
    }

    private static RSAPublicKey createPublicKey(byte[] rawKey) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(rawKey);
        // If the factory yields a key of another type, the cast throws ClassCastException, which
        // encryptWithKey catches and turns into null.
        return (RSAPublicKey) KeyFactory.getInstance(StringDecoder2.timer(new byte[]{}, 176)).generatePublic(spec);
    }

    
    /**
     * A malformed key, or plaintext too long for the RSA key size, throws inside the try and makes
     * the method return null.
     */
    public static byte[] encryptWithKey(byte[] rawKey, byte[] plaintext) {
        try {
            RSAPublicKey publicKey = createPublicKey(rawKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.client(new byte[]{}, 82));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(plaintext);
        } catch (Exception e) {
            Logger.error(StringDecoder2.timer(new byte[]{}, 162), StringDecoder.client(new byte[]{}, 199), e);
            return null;
        }
    }

    private static RSAPublicKey decodePublicKey(String encodedKey) throws Exception {
        // On API 28 (P) and later no provider is named; on earlier versions a specific provider is
        // requested.
        boolean isPieOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        KeyFactory kf;
        if (isPieOrLater) {
            kf = KeyFactory.getInstance(StringDecoder.client(new byte[]{}, 188));
        } else {
            kf = KeyFactory.getInstance(StringDecoder.client(new byte[]{}, 147), StringDecoder2.timer(new byte[]{}, 242));
        }
        // DeviceInfo.decodeString turns the string into the key bytes, which are then wrapped as
        // an X.509 key spec.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(DeviceInfo.decodeString(encodedKey));
        return (RSAPublicKey) kf.generatePublic(spec);
    }
}
