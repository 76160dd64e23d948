/*
 * Checks DigestUtils and AesCrypto on known inputs. It compares the SHA-256 of "abc" with the
 * standard test vector, checks hex case control, and expects a failure for an unknown algorithm
 * and null when decrypting empty input.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The crypto helpers compute for real. */
@RunWith(RobolectricTestRunner.class)
public class CryptoHelpersTest {

    @Test
    public void digestAndHexAreComputedForReal() {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        byte[] sha = DigestUtils.getDigest("SHA-256").digest(abc);
        // true gives lower-case hex and false upper-case, as the second assertion shows for four
        // bytes.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DigestUtils.toHex(sha, true));
        assertEquals("BA7816BF", DigestUtils.toHex(new byte[]{(byte) 0xba, 0x78, 0x16, (byte) 0xbf}, false));
        try {
            // Only RuntimeException is caught, so a missing algorithm is expected to come out as
            // an unchecked exception.
            DigestUtils.getDigest("no-such-digest");
            fail();
        } catch (RuntimeException expected) {
            // unknown algorithm
        }
    }

    @Test
    public void decryptingAnEmptyHexStringFailsWithNullInsteadOfCrashing() {
        // An empty hex string decodes to no ciphertext; the helper is expected to return null
        // instead of throwing.
        assertNull(AesCrypto.decryptHex("", "0123456789abcdef"));
    }
}
