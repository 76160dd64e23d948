package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.xiaomi.onetrack.util.HexUtil;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: the crypto helpers compute for real; where the algorithm name is hidden they take their error branch. */
@RunWith(RobolectricTestRunner.class)
public class CryptoHelpersTest {

    @Test
    public void digestAndHexAreComputedForRealUpToTheHiddenAlgorithmNames() {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        byte[] sha = DigestUtils.getDigest("SHA-256").digest(abc);
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DigestUtils.toHex(sha, true));
        assertEquals("BA7816BF", DigestUtils.toHex(new byte[]{(byte) 0xba, 0x78, 0x16, (byte) 0xbf}, false));
        assertEquals("00ff10", HexUtil.toHex(new byte[]{0, (byte) 0xff, 0x10}));
        try {
            DigestUtils.getDigest("no-such-digest");
            fail();
        } catch (RuntimeException expected) {
            // unknown algorithm
        }
        // the event-store key digest: its algorithm name is hidden, so it yields no key
        assertEquals("", DigestUtils.digest("seed", true));
    }

    @Test
    public void cipherHelpersTakeTheirErrorBranchesAtHiddenNamesAndWithoutAndroidKeyStore() throws Exception {
        assertNull(AesCrypto.encrypt(new byte[16], new byte[16]));
        assertNull(AesCrypto.decrypt(new byte[16], new byte[16]));
        assertEquals("", AesCrypto.sortedKey("cab"));
        assertEquals("", KeyStoreCipher.defaultValue);
        byte[] publicKey = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded();
        assertNull(RsaUtil.encryptWithKey(publicKey, new byte[16]));
        assertNull(RsaUtil.encryptWithEmbeddedKey(new byte[16]));
        try {
            KeyStoreCipher.encrypt(RuntimeEnvironment.getApplication(), "secret");
            fail();
        } catch (Exception expected) {
            // no cipher/key store under the hidden names on this host
        }
    }
}
