/*
 * Reads and writes a signing block that sits in a ZIP file before a given position.
 * findCommentLength finds the end-of-central-directory record from the file's tail, and
 * readCentralDirectoryOffset uses that comment length to read the central directory offset.
 * readSigningBlock walks back from a given position to load and check a whole block, and
 * parsePairs splits a loaded block into id-to-value pairs. writeTo emits the entries gathered by
 * addEntry in the same layout: size, length-prefixed id/value pairs, size again, then two magic
 * words.
 */
package com.xiaomi.gamecenter.channel.frs;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.xiaomi.gamecenter.channel.stat.EndOfCentralDirectory;

import obfuscator.runtime.core.strings.codec.StringCipher;
import obfuscator.runtime.core.strings.codec.StringDecoder;

public class SigningBlock {
    /**
     * These two little-endian magic words end every block. writeTo writes them last, and
     * readSigningBlock rejects any footer that lacks either one.
     */
    private static final long MAGIC_LOW = 2334950737559900225L;
    private static final long MAGIC_HIGH = 3617552046287187010L;
    
    public static long findCommentLength(FileChannel channel) throws IOException {
        long channelSize = channel.size();
        // A record with an empty comment is 22 bytes, so a shorter channel cannot hold one.
        if (channelSize < 22L) {
            throw new IOException(StringCipher.decode(new byte[]{}, 131));
        }
        
        long eocdPosition = channelSize - 22L;
        // 从后往前找 comment 的长度
        long maxCommentLength = Math.min(eocdPosition, 65535L);
        int commentLength = 0;
        while (commentLength <= maxCommentLength) {
            long position = eocdPosition - commentLength;
            
            // get位置 position 开始的四个字节，并判断是不是 EOCD
            ByteBuffer EOCD_MAGIC_NUM = ByteBuffer.allocate(4); 
            channel.position(position);
            channel.read(EOCD_MAGIC_NUM);
            EOCD_MAGIC_NUM.order(ByteOrder.LITTLE_ENDIAN);
            // Comment bytes can contain the signature by chance. A candidate is accepted only if
            // its declared length reaches exactly to the end of the file: a match found 5 bytes
            // before size - 22 must declare a 5-byte comment.
            if (EOCD_MAGIC_NUM.getInt(0) == 101010256) {
                // 判断是不是 EOCD，判断当前位置+20处的2个字节（short），应该等于当前的 comment长度。如果等于，则可能是 EOCD
                ByteBuffer COMMENT_LENGTH_BYTEBUFFER = ByteBuffer.allocate(2); 
                channel.position(position + 20);
                channel.read(COMMENT_LENGTH_BYTEBUFFER);
                COMMENT_LENGTH_BYTEBUFFER.order(ByteOrder.LITTLE_ENDIAN);
                // The mask reads the field as unsigned, so lengths above 32767 still compare
                // correctly.
                int COMMENT_LENGTH = COMMENT_LENGTH_BYTEBUFFER.getShort(0) & 0xFFFF;
                if (COMMENT_LENGTH == commentLength) {
                    return COMMENT_LENGTH;
                }
            }
            commentLength++;
        }
        throw new IOException(StringDecoder.decode(new byte[]{}, 176));
    }
    
    // 读取 signing block 地址
    public static long readCentralDirectoryOffset(FileChannel channel, long commentLength) throws IOException {
        ByteBuffer SIGNING_BLOCK_OFFSET_DATA = ByteBuffer.allocate(4);
        SIGNING_BLOCK_OFFSET_DATA.order(ByteOrder.LITTLE_ENDIAN);
        // The record ends with a 4-byte central directory offset, a 2-byte comment length, then
        // the comment. So for a 1000-byte file with no comment, the offset is read from position
        // 994.
        channel.position(channel.size() - commentLength - 6);
        channel.read(SIGNING_BLOCK_OFFSET_DATA);
        return SIGNING_BLOCK_OFFSET_DATA.getInt(0);
    }
    
    /**
     * Returns a view of the next length bytes that shares source's content and byte order, then
     * advances source past them. At position 12 with length 8, it returns bytes 12..19 and leaves
     * the position at 20.
     */
    private static ByteBuffer sliceBuffer(ByteBuffer source, int length) {
        if (length < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 99) + length);
        }
        ByteBuffer result = null;
        int originalLimit = source.limit();
        int originalPosition = source.position();
        int endPosition = length + originalPosition;
        // The first test catches int overflow of length + position. The second refuses to read
        // past the limit.
        if (endPosition < originalPosition || endPosition > originalLimit) {
            throw new BufferUnderflowException();
        }
        ((Buffer) source).limit(endPosition);
        // The limit is narrowed only so that slice() stops at endPosition. The finally block
        // restores it even if slicing fails.
        try {
            result = source.slice();
            result.order(source.order());
            ((Buffer) source).position(endPosition);
        } finally {
            ((Buffer) source).limit(originalLimit);
        }
        return result;
    }
    
    // slices the bytes from offset 8 up to end, leaving source's position and limit untouched
    private static ByteBuffer sliceContent(ByteBuffer source, int start, int end) {                
        // end must cover the 8-byte header and lie within capacity, otherwise
        // IllegalArgumentException is thrown.
        if (end < 8) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 215) + end + StringCipher.decode(new byte[]{}, 159));
        }
        int capacity = source.capacity();
        if (end > source.capacity()) {
            throw new IllegalArgumentException(StringCipher.decode(new byte[]{}, 127) + end + StringCipher.decode(new byte[]{}, 125) + capacity);
        }
        ByteBuffer sliceBuffer = null;
        int originalLimit = source.limit();
        int originalPosition = source.position();
        int prepareOriginalPosition = 0;
        // Position is zeroed before each limit change, so no step leaves position beyond a limit,
        // which Buffer.position rejects. The caller's position is restored last, after its own
        // limit is back.
        try {
            ((Buffer) source).position(prepareOriginalPosition);
            ((Buffer) source).limit(end);
            int BUID_HEADER_SIZE = 8;
            ((Buffer) source).position(BUID_HEADER_SIZE);
            sliceBuffer = source.slice();
            sliceBuffer.order(source.order());
        } finally {
            ((Buffer) source).position(prepareOriginalPosition);
            ((Buffer) source).limit(originalLimit);
            ((Buffer) source).position(originalPosition);
        }
        return sliceBuffer;
    }
    
    /**
     * Reads the pairs that lie between the 8-byte leading size and the 24-byte footer. Each pair
     * is an 8-byte length, a 4-byte id, and length - 4 value bytes. Values are shared views keyed
     * by id in file order, and a repeated id overwrites the earlier value but keeps its place.
     */
    public static Map parsePairs(ByteBuffer signingBlock) throws SigningBlockException {
        // Lengths and ids are read in the buffer's own order, so any order other than
        // little-endian is refused before parsing.
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 35));
        }

        int BUID_HEADER_OFFSET_SIZE = 8;
        int BUID_FOOTER_OFFSET_SIZE = 24;
        ByteBuffer PAIRS = sliceContent(signingBlock, BUID_HEADER_OFFSET_SIZE, (signingBlock.capacity() - BUID_FOOTER_OFFSET_SIZE));
        Map<Integer,ByteBuffer> signingBlocks = new LinkedHashMap<Integer,ByteBuffer>();
        int pairCount = 0;
        while (PAIRS.hasRemaining()) {
            pairCount++;
            if (PAIRS.remaining() < 8) {
                throw new SigningBlockException(StringCipher.decode(new byte[]{}, 81) + pairCount);
            }
            long lenLong = PAIRS.getLong();
            // A length under 4 cannot hold the id, and one above Integer.MAX_VALUE cannot be cast
            // to int.
            if (lenLong < 4 || lenLong > 2147483647L) {
                throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 222) + pairCount + StringDecoder.decode(new byte[]{}, 60) + lenLong);
            }
            int len = (int) lenLong;
            // The next position is fixed before the id is read. With a length of 12, the next pair
            // starts 12 bytes after the length field, whatever the slice does to the position.
            int nextPairPosition = PAIRS.position() + len;
            if (len > PAIRS.remaining()) {
                throw new SigningBlockException(StringCipher.decode(new byte[]{}, 254) + pairCount + StringDecoder.decode(new byte[]{}, 102) + len + StringDecoder.decode(new byte[]{}, 13) + PAIRS.remaining());
            }
            int BUID_HEADER_ID_SIZE = 4;
            int value_length = len - BUID_HEADER_ID_SIZE;
            Integer id = PAIRS.getInt();
            ByteBuffer value = sliceBuffer(PAIRS, value_length);
            signingBlocks.put(id, value);
            ((Buffer) PAIRS).position(nextPairPosition);
        }
        return signingBlocks;
    }
    
    public static EndOfCentralDirectory readSigningBlock(FileChannel channel, long earliestSigningBlockPosition) throws SigningBlockException, IOException {
        // 32 is the 24-byte footer plus the 8-byte leading size.
        if (earliestSigningBlockPosition < 32L) {
            throw new SigningBlockException(StringCipher.decode(new byte[]{}, 146) + earliestSigningBlockPosition);
        }

        channel.position(earliestSigningBlockPosition - 24L);
        ByteBuffer signatureBuffer = ByteBuffer.allocate(24);
        channel.read(signatureBuffer);
        signatureBuffer.order(ByteOrder.LITTLE_ENDIAN);
        
        if (signatureBuffer.getLong(8) != MAGIC_LOW || signatureBuffer.getLong(16) != MAGIC_HIGH) {
          throw new SigningBlockException(StringCipher.decode(new byte[]{}, 123));
        }

        long blockSize = signatureBuffer.getLong(0);
        // The size counts the footer, so it must be at least 24. The upper bound keeps blockSize +
        // 8 within int range for the cast and the allocation.
        if (blockSize < signatureBuffer.capacity() || blockSize > 2147483639L) {
            throw new SigningBlockException(StringCipher.decode(new byte[]{}, 181) + blockSize);
        }

        // The stored size omits its own leading field. A footer size of 46 read just before
        // position 1000 means a 54-byte block starting at 946.
        int signingBlockLengthPlusAligned = (int) (blockSize + 8L);
        long signedBlockBytesOffset = earliestSigningBlockPosition - signingBlockLengthPlusAligned;
        if (signedBlockBytesOffset < 0) {
            throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 66) + signedBlockBytesOffset);
        }

        channel.position(signedBlockBytesOffset);
        ByteBuffer signingBlock = ByteBuffer.allocate(signingBlockLengthPlusAligned);
        channel.read(signingBlock);
        signingBlock.order(ByteOrder.LITTLE_ENDIAN);
        long sizeAtStart = signingBlock.getLong(0);
        // A matching leading size confirms that both ends belong to the same block.
        if (sizeAtStart != blockSize) {
            throw new SigningBlockException(StringCipher.decode(new byte[]{}, 197) + sizeAtStart + StringDecoder.decode(new byte[]{}, 126) + blockSize);
        }
        
        return EndOfCentralDirectory.parse(signingBlock, signedBlockBytesOffset);
    }

    /**
     * Holds entries in insertion order. getEntries returns this same list, so changes made through
     * it show up in writeTo.
     */
    private final List entries = new ArrayList();

    public SigningBlock() {
        super();
    }

    public long writeTo(DataOutput out) throws IOException {
        int entryCount = entries.size();
        // 8 bytes for Signing Block Size data, 16 bytes for magic
        long signingBlockSize = 8 + 8 + 8;
        // The total counts every pair plus the 24-byte footer, but not the leading size field. One
        // 10-byte payload gives 24 + 8 + 4 + 10 = 46, and 54 bytes are written.
        for (int i = 0; i < entryCount; i++) {
            SigningBlockEntry entry = (SigningBlockEntry)entries.get(i);
            signingBlockSize += 8 + 4 + entry.getPayload().length;
        }

        // write Signing Block Size
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(signingBlockSize);
        ((Buffer) buffer).flip();
        out.write(buffer.array());
        
        // write entries
        for (int i = 0; i < entryCount; i++) {
            SigningBlockEntry entry = (SigningBlockEntry)entries.get(i);
            byte[] entryData = entry.getPayload();
            
            // write length
            buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The pair length counts the 4-byte id plus the payload, which is how parsePairs
            // derives each value length.
            buffer.putLong(entryData.length + 4);
            ((Buffer) buffer).flip();
            out.write(buffer.array());
            
            // write id
            buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(entry.getId());
            ((Buffer) buffer).flip();
            out.write(buffer.array());
            
            // write value
            out.write(entryData);
        }

        // write Signing Block Size again, then the magic
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(signingBlockSize);
        ((Buffer) buffer).flip();
        out.write(buffer.array());
        
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(MAGIC_LOW);
        ((Buffer) buffer).flip();
        out.write(buffer.array());

        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(MAGIC_HIGH);
        ((Buffer) buffer).flip();
        out.write(buffer.array());
        // The returned size excludes the leading 8-byte field and equals the value written at both
        // ends.
        return signingBlockSize;
    }

    public List getEntries() {
        return entries;
    }

    public void addEntry(SigningBlockEntry entry) {
        entries.add(entry);
    }
}
