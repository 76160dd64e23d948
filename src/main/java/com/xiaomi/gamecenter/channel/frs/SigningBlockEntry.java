/*
 * Holds one entry's int ID and its payload bytes. The array is stored and returned as given, so
 * callers share it.
 */
package com.xiaomi.gamecenter.channel.frs;

/** One ID-value pair of an APK Signing Block. */
public class SigningBlockEntry {
    private final int id;
    private final byte[] payload;

    public SigningBlockEntry(int id, byte[] payload) {
        this.id = id;
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    public byte[] getPayload() {
        return payload;
    }
}
