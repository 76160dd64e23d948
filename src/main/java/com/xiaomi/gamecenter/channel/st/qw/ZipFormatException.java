/*
 * Checked exception carrying only a message, which ZipEocdLocator throws.
 */
package com.xiaomi.gamecenter.channel.st.qw;

/** The file is not a zip this code can change. */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
