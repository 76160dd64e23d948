/*
 * Finds a ZIP archive's end-of-central-directory record by reading the tail of the file and
 * scanning backward for its signature. It also reads and writes the central directory size and
 * offset fields inside that record. findEndOfCentralDirectory runs searchEndOfCentralDirectory,
 * which reads the tail into a little-endian buffer and passes it to findEocdOffset. The accessors
 * that take a record buffer require little-endian order and treat the buffer's position() as the
 * start of the record.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import strguard.runtime.core.text.decode.StringDecoder;
import strguard.runtime.core.text.decode.StringDecoder2;

public abstract class ZipEndRecord {
    /**
     * The record's signature, compared against a 4-byte little-endian read at each candidate
     * position.
     */
    private static final int END_SIGNATURE = 0x06054b50;
    /**
     * The fixed part of the record is 22 bytes, and its last 2 bytes (offset 20) hold the comment
     * length.
     */
    private static final int END_SIZE = 22;

    /**
     * Masking keeps the range 0..65535, so a length above 32767 does not come back negative.
     */
    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xFFFF;
    }

    /**
     * The central directory offset is the 4-byte field at byte 16 of the record, measured from the
     * buffer's position.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocdContents) {
        checkLittleEndian(eocdContents);
        return readUnsignedInt(eocdContents, eocdContents.position() + 16);
    }

    /**
     * The first search reads only 22 bytes, which finds a record with no comment. Only when that
     * fails is the full 65535-byte comment window read. The method returns null for a file shorter
     * than 22 bytes or when neither search matches.
     */
    public static com.xiaomi.gamecenter.channel.stat.EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        if (file.length() < END_SIZE) {
            return null;
        }
        com.xiaomi.gamecenter.channel.stat.EndOfCentralDirectory record = searchEndOfCentralDirectory(
                file, 0);
        if (record != null) {
            return record;
        }
        return searchEndOfCentralDirectory(file, 0xFFFF);
    }

    private static com.xiaomi.gamecenter.channel.stat.EndOfCentralDirectory searchEndOfCentralDirectory(RandomAccessFile file, int maxCommentLength) throws IOException {
        // The comment length field is 16 bits, so any window outside 0..65535 is rejected.
        if (maxCommentLength < 0 || maxCommentLength > 0xFFFF) {
            throw new IllegalArgumentException(StringDecoder
                    .client(new byte[]{}, 172)
                    + maxCommentLength);
        }

        long fileLength = file.length();

        if (fileLength < END_SIZE) {
            return null;
        }

        // The window is clamped to the file size. For example, a 100-byte file with
        // maxCommentLength 65535 gives readAmount 78, a 100-byte buffer and eocdOffset 0, so the
        // whole file is read.
        int readAmount = (int) Math.min(maxCommentLength, fileLength
                - END_SIZE);

        ByteBuffer eocdBuffer = ByteBuffer.allocate(END_SIZE + readAmount);
        eocdBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // This is the absolute file offset of buffer byte 0. It is added to eocdStart to get the
        // record's position in the file.
        long eocdOffset = fileLength - eocdBuffer.capacity();
        file.seek(eocdOffset);
        file.readFully(eocdBuffer.array(), eocdBuffer.arrayOffset(),
                eocdBuffer.capacity());

        int eocdStart = findEocdOffset(eocdBuffer);
        if (eocdStart == -1) {
            return null;
        }
        eocdBuffer.position(eocdStart);
        // The slice starts at the record, so its position 0 is the record start. A new slice is
        // big-endian by default, so the order must be set again for the little-endian accessors.
        ByteBuffer record = eocdBuffer.slice();
        record.order(ByteOrder.LITTLE_ENDIAN);

        return com.xiaomi.gamecenter.channel.stat.EndOfCentralDirectory.create(record, Long.valueOf(eocdOffset
                + eocdStart));
    }

    /**
     * The value must fit the 32-bit field. The int cast keeps the low 32 bits, so 0x80000000 is
     * stored as a negative int but with the correct bytes.
     */
    public static void setCentralDirectoryOffset(ByteBuffer eocdContents,
                                                 long offset) {
        checkLittleEndian(eocdContents);
        int eocdContentsOffset = eocdContents.position() + 16;
        if (offset < 0 || offset > 0xFFFFFFFFL) {
            throw new IllegalArgumentException(StringDecoder2.timer(new byte[]{},
                            152) +
                    offset);
        }
        eocdContents.putInt(eocdContentsOffset, (int) offset);
    }

    /**
     * The zip64 locator is 20 bytes and sits directly before the record, so an eocdOffset below 20
     * leaves no room and returns false. This call moves the file pointer.
     */
    public static final boolean hasZip64EndLocator(RandomAccessFile file, long eocdOffset)
            throws IOException {
        long locatorOffset = eocdOffset - 20;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        // readInt 按大端读取 zip64 定位符签名
        return file.readInt() == 0x504b0607;
    }

    public static long getCentralDirectorySize(ByteBuffer eocdContents) {
        checkLittleEndian(eocdContents);
        // The central directory size is the 4-byte field at byte 12 of the record.
        return readUnsignedInt(eocdContents, eocdContents.position() + 12);
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xFFFFFFFFL;
    }

    /**
     * The loop index i is the candidate comment length, tried from 0 upward, so candidates move
     * from the buffer end toward its start. A signature counts only if the record's comment-length
     * field equals i, meaning the record ends exactly at the buffer end. For example, with
     * capacity 30 the candidates are 8, 7, …, 0, and a match at offset 5 needs a comment length of
     * 3.
     */
    private static int findEocdOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);

        int eocdLength = eocd.capacity();
        if (eocdLength < END_SIZE) {
            return -1;
        }
        int maxCommentLength = Math.min(eocdLength - END_SIZE, 0xFFFF);
        for (int i = 0; i <= maxCommentLength; i++) {
            int eocdOffset = eocdLength - END_SIZE - i;
            int signature = eocd.getInt(eocdOffset);
            if (signature == END_SIGNATURE) {
                if (readUnsignedShort(eocd, eocdOffset + 20) == i) {
                    return eocdOffset;
                }
            }
        }
        return -1;
    }

    /**
     * Every absolute getShort, getInt and putInt here relies on little-endian order, so any other
     * order is rejected before reading.
     */
    private static void checkLittleEndian(ByteBuffer eocdContents) {
        if (eocdContents.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.client(new byte[]{},
                    232));
        }
    }
}
