/*
 * Pairs a found record buffer with its file offset, and offers static readers built on
 * SigningBlock. readBuffer walks an APK in three steps: the zip comment length locates the EOCD,
 * the EOCD gives the central directory offset, and the Signing Block is read just before that
 * offset. parse(ByteBuffer) then splits the block into ID-value pairs.
 */
package com.xiaomi.gamecenter.channel.stat;

import com.xiaomi.gamecenter.channel.frs.SigningBlock;
import com.xiaomi.gamecenter.channel.stat.verify.ReadException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * A found zip record and its offset in the file (the EOCD, or the APK Signing Block), and the
 * reader that takes the Signing Block out of an APK.
 */
public final class EndOfCentralDirectory {
    /**
     * first holds the ByteBuffer and second the Long offset. Both are typed Object, so callers
     * must cast.
     */
    private final Object first;
    private final Object second;

    private EndOfCentralDirectory(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static EndOfCentralDirectory create(ByteBuffer record, Long offset) {
        return new EndOfCentralDirectory(record, offset);
    }

    public static EndOfCentralDirectory parse(ByteBuffer block, long offset) {
        return new EndOfCentralDirectory(block, Long.valueOf(offset));
    }

    /** The APK Signing Block of the file, found through the EOCD's central directory offset. */
    public static ByteBuffer readBuffer(File file) throws IOException, ReadException {
        // The file is opened read-only and closed in finally, even when a step throws.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            FileChannel channel = raf.getChannel();
            long commentLength = SigningBlock.findCommentLength(channel);
            long centralDirOffset = SigningBlock.readCentralDirectoryOffset(channel, commentLength);
            // Only the block buffer is returned, and the offset held in getSecond is dropped.
            return (ByteBuffer) SigningBlock.readSigningBlock(channel, centralDirOffset).getFirst();
        } finally {
            raf.close();
        }
    }

    /** The block's ID-value pairs. */
    public static Map parse(ByteBuffer block) throws ReadException {
        return SigningBlock.parsePairs(block);
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }
}
