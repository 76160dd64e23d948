/*
 * Holds the six-byte ASCII marker shared by the code that writes and removes the channel id.
 */
package com.xiaomi.gamecenter.channel.stat;

/** The mark that ends a channel id written into a zip comment. */
public final class ChannelConstants {
    /** Six bytes: the removers cut the tail as data + 2 + 6. */
    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', 'I', 'D'};

    private ChannelConstants() {
    }
}
