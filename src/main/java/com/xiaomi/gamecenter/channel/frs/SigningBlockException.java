/*
 * Subclasses ReadException, so callers that catch ReadException also catch Signing Block failures.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.stat.verify.ReadException;

/** The APK Signing Block is missing or malformed. */
public class SigningBlockException extends ReadException {
    public SigningBlockException(String message) {
        super(message);
    }
}
