/*
 * Checked base exception for failures while reading the APK's channel data.
 */
package com.xiaomi.gamecenter.channel.stat.verify;

/** The APK's channel data could not be read. */
public class ReadException extends Exception {
    public ReadException(String message) {
        super(message);
    }
}
