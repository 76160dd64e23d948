/*
 * Encrypts strings with a public key from an Android KeyStore certificate and decrypts them with
 * the matching private key, exchanging ciphertext as Base64 text. encrypt and decrypt each load
 * the KeyStore and then call ensureKeyPair. That call generates a key pair only when its alias is
 * absent: through KeyPairGeneratorSpec on API 18 to 22, through a reflectively built parameter
 * spec from API 23, and not at all below 18. Both entry points are synchronized on the class, so
 * key creation and use from different threads never overlap. Key creation failures are logged and
 * swallowed, so they only show up later, when encrypt finds no certificate.
 */
package com.xiaomi.onetrack.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import stringprotect.runtime.internal.decode.impl.StringDecoder;
import stringprotect.runtime.internal.decode.impl.StringDecoder2;

public class KeyStoreCipher {

    private static final String placeholderB = StringDecoder.decode(new byte[]{}, 51);
    private static final String placeholderC = StringDecoder.decode(new byte[]{}, 69);
    private static final String placeholderD = StringDecoder2.decode(new byte[]{}, 144);
    private static final String placeholderE = StringDecoder.decode(new byte[]{}, 133);

    public static final String defaultValue = createEmptyString();

    /**
     * Returns null when no certificate is stored under the alias looked up, for example after a
     * failed generation or below API 18. Cipher and KeyStore errors propagate to the caller.
     */
    public static synchronized String encrypt(Context context, String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 87));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 80));
        // A KeyStore must be loaded before any query. A null stream is passed because this store
        // takes no stream or password.
        keyStore.load(null);
        // Runs before the certificate lookup so that the very first call on a device already has a
        // key pair to use.
        ensureKeyPair(context, keyStore);

        Certificate cert = keyStore.getCertificate(StringDecoder.decode(new byte[]{}, 198));
        if (cert != null) {
            cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StringDecoder.decode(new byte[]{}, 65))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Reverses encrypt: the Base64 text is decoded with the same DEFAULT flags and then deciphered
     * with the private key. Any padding, key or encoding error is thrown to the caller.
     */
    public static synchronized String decrypt(Context context, String base64Cipher) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 59));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 38));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);

        // A null password is passed, since keys held in this store are not password protected.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(StringDecoder.decode(new byte[]{}, 147), null);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] decoded = Base64.decode(base64Cipher, Base64.DEFAULT);
        byte[] result = cipher.doFinal(decoded);
        return new String(result, StringDecoder.decode(new byte[]{}, 124));
    }

    /**
     * Builds a String from a zero-length byte array with a named charset. It falls back to "" when
     * that throws, so defaultValue is never null.
     */
    private static String createEmptyString() {
        String result;
        try {
            byte[] bytes = new byte[]{};
            result = new String(bytes, StringDecoder.decode(new byte[]{}, 74));
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 36), e.getMessage());
            result = "";
        }
        return result;
    }

    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // Generation happens only when the alias is missing, so the pair is created once and
            // reused by later calls.
            if (!keyStore.containsAlias(StringDecoder2.decode(new byte[]{}, 123))) {
                int sdk = Build.VERSION.SDK_INT;
                // Below API 18 no key is generated, and encrypt then returns null for lack of a
                // certificate.
                if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (sdk < Build.VERSION_CODES.M) {
                        generateKeyPairLegacy(context);
                    } else {
                        generateKeyPairReflective();
                    }
                }
            }
        } catch (Throwable t) {
            // Throwable is caught so that reflection failures and LinkageError on unusual devices
            // cannot escape encrypt or decrypt; only this log entry remains.
            Logger.logError(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 134), t);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairLegacy(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The self-signed certificate is valid from now until the same moment one year later.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(StringDecoder.decode(new byte[]{}, 40))
                .setSubject(new X500Principal(StringDecoder2.decode(new byte[]{}, 180)))
                .setSerialNumber(BigInteger.valueOf(1337L))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 26));
        generator.initialize(spec);
        // The returned pair is discarded; encrypt and decrypt read the keys back from the KeyStore
        // instead.
        generator.generateKeyPair();
    }

    // Builds the generator parameters and key pair through reflection on newer API levels.
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Every platform class and member is reached by name, so this method compiles without the
        // newer API. The builder constructor takes a name and an int flag set.
        Class<?> builderClass = Class.forName(StringDecoder.decode(new byte[]{}, 187));
        if (builderClass == null) {
            return;
        }
        Constructor<?> builderCtor = builderClass.getConstructor(String.class, int.class);

        Class<?> constantsClass = Class.forName(StringDecoder.decode(new byte[]{}, 174));
        Field firstFlagField = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 13));
        int firstFlag = firstFlagField.getInt(null);

        Field secondFlagField = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 121));
        int secondFlag = secondFlagField.getInt(null);

        // The flag argument combines the two static int constants read above with a bitwise OR, so
        // both flags are set in a single value.
        Object builderInstance = builderCtor.newInstance(StringDecoder.decode(new byte[]{}, 15), (firstFlag | secondFlag));

        Method firstArraySetter = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 209), String[].class);
        String[] firstValues = new String[]{
                (String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 124)).get(null),
                (String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 9)).get(null)
        };
        // The String[] is wrapped in an Object[] so that invoke passes it as the single argument,
        // instead of spreading its elements as separate varargs.
        firstArraySetter.invoke(builderInstance, new Object[]{firstValues});

        Method secondArraySetter = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 220), String[].class);
        String[] secondValues = new String[]{
                (String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 74)).get(null)
        };
        secondArraySetter.invoke(builderInstance, new Object[]{secondValues});

        // A no-argument builder method produces the spec object, which is later handed to the
        // generator's initializer.
        Method specMethod = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 1));
        Object spec = specMethod.invoke(builderInstance);

        Class<?> generatorClass = Class.forName(StringDecoder2.decode(new byte[]{}, 161));
        if (generatorClass != null) {
            Method factoryMethod = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 23), String.class, String.class);
            // The factory method is static, so it is invoked with a null receiver; its result is
            // cast straight to KeyPairGenerator.
            KeyPairGenerator generator = (KeyPairGenerator) factoryMethod.invoke(null, StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 202));

            // The initializer is looked up with the AlgorithmParameterSpec signature, so the
            // reflectively built spec is accepted without a compile-time type.
            Method initMethod = generatorClass.getMethod(StringDecoder2.decode(new byte[]{}, 74), AlgorithmParameterSpec.class);
            initMethod.invoke(generator, spec);
            generator.generateKeyPair();
        }
    }
}
