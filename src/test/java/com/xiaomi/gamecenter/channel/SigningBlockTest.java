/*
 * Exercises the channel-tagging helpers on real zip files built in a temporary folder. The main
 * test finds the end-of-central-directory record behind a long comment and serializes an APK
 * Signing Block. It splices the block in front of the central directory, rewrites the record's
 * directory offset so java.util.zip still opens the archive, and reads the block's id/value pairs
 * back. Smaller tests cover an empty zip, a non-zip file, the offset field inside a larger buffer,
 * and the jar-entry check.
 */
package com.xiaomi.gamecenter.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.frs.SigningBlock;
import com.xiaomi.gamecenter.channel.frs.SigningBlockEntry;
import com.xiaomi.gamecenter.channel.st.qw.ZipEndRecord;
import com.xiaomi.gamecenter.channel.st.qw.ZipEocdLocator;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.stat.ChannelCommentUtil;
import com.xiaomi.gamecenter.channel.stat.EndOfCentralDirectory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Builds an APK: a zip with an APK Signing Block before its central directory, and a long comment. */
public class SigningBlockTest {
    /**
     * The channel entry's id; the test only relies on it differing from 7 and keeping its place
     * after it.
     */
    private static final int CHANNEL_ID = 0x4D494859;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a zip with an optional three-byte classes.dex entry. With no entry and a null
     * comment, the result is just the 22-byte record that the empty-zip test checks.
     */
    private File zip(String comment, boolean withEntry) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(f.toPath()))) {
            if (withEntry) {
                out.putNextEntry(new ZipEntry("classes.dex"));
                out.write(new byte[]{1, 2, 3});
                out.closeEntry();
            }
            out.setComment(comment);
        }
        return f;
    }

    @Test
    public void writtenSigningBlockIsFoundBehindALongCommentAndTheApkStillOpens() throws Exception {
        // A 40000-byte comment puts the record far from the end of the file, so the locator has to
        // search backwards instead of reading only the last 22 bytes.
        char[] longComment = new char[40000];
        Arrays.fill(longComment, 'c');
        File apk = zip(new String(longComment), true);
        byte[] bytes = Files.readAllBytes(apk.toPath());

        EndOfCentralDirectory eocd;
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            eocd = ZipEocdLocator.locate(raf);
        }
        // getFirst holds the record's bytes and getSecond its file offset as a Long.
        ByteBuffer record = (ByteBuffer) eocd.getFirst();
        int eocdOffset = ((Long) eocd.getSecond()).intValue();
        int cdOffset = (int) ZipEndRecord.getCentralDirectoryOffset(record);
        // The record is 22 fixed bytes followed by the comment, so it starts 22 + 40000 bytes
        // before the end.
        assertEquals(bytes.length - 22 - 40000, eocdOffset);

        SigningBlock block = new SigningBlock();
        block.addEntry(new SigningBlockEntry(7, new byte[]{9}));
        block.addEntry(new SigningBlockEntry(CHANNEL_ID, "ch-42".getBytes("UTF-8")));
        ByteArrayOutputStream blockBytes = new ByteArrayOutputStream();
        long size = block.writeTo(new DataOutputStream(blockBytes));
        // Under the signing block format, the leading 8-byte size field does not count itself. The
        // returned size is therefore 8 less than the bytes written.
        assertEquals(size + 8, blockBytes.size());

        // Inserting the block moves the central directory right by the block's length. Without
        // this update, readers would land inside the block.
        ZipEndRecord.setCentralDirectoryOffset(record, cdOffset + blockBytes.size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The file is rebuilt in this order: local entries up to cdOffset, the new block, the
        // unchanged central directory, then the patched record.
        out.write(bytes, 0, cdOffset);
        out.write(blockBytes.toByteArray());
        out.write(bytes, cdOffset, eocdOffset - cdOffset);
        // arrayOffset and capacity pick out exactly the record's backing bytes, even if the buffer
        // is a slice of a larger array.
        out.write(record.array(), record.arrayOffset(), record.capacity());
        Files.write(apk.toPath(), out.toByteArray());

        // ZipFile only finds the entry if the patched offset matches where the central directory
        // now lies.
        try (ZipFile zf = new ZipFile(apk)) {
            assertNotNull(zf.getEntry("classes.dex"));
        }
        Map pairs = EndOfCentralDirectory.parse(EndOfCentralDirectory.readBuffer(apk));
        // Comparing keySet order means parse is expected to keep pairs in file order: 7, then the
        // channel id.
        assertEquals(Arrays.asList(7, CHANNEL_ID), Arrays.asList(pairs.keySet().toArray()));
        ByteBuffer value = (ByteBuffer) pairs.get(CHANNEL_ID);
        // remaining() limits the copy to the value itself, not the whole buffer behind it.
        byte[] got = new byte[value.remaining()];
        value.get(got);
        assertArrayEquals("ch-42".getBytes("UTF-8"), got);
    }

    @Test
    public void emptyZipHasItsRecordAtZeroAndNonZipIsRefused() throws Exception {
        File empty = zip(null, false);
        // An empty zip with no comment is exactly the 22-byte record, so the record is found at
        // offset 0.
        assertEquals(22, empty.length());
        try (RandomAccessFile raf = new RandomAccessFile(empty, "r")) {
            assertEquals(0L, ZipEocdLocator.locate(raf).getSecond());
        }
        File junk = tmp.newFile();
        // 64 zero bytes contain no record signature anywhere.
        Files.write(junk.toPath(), new byte[64]);
        try (RandomAccessFile raf = new RandomAccessFile(junk, "r")) {
            ZipEocdLocator.locate(raf);
            // This line is reached only if locate returned. AssertionError is not a
            // ZipFormatException, so it escapes the catch and fails the test.
            throw new AssertionError("no EOCD must be refused");
        } catch (ZipFormatException expected) {
            assertTrue(expected.getMessage().length() > 0);
        }
    }

    @Test
    public void centralDirectoryOffsetIsWrittenWhereItIsReadInARecordInsideALargerBuffer() {
        // The record starts at position 10 of a 32-byte little-endian buffer, to show that the
        // getter and setter work relative to the buffer's position.
        ByteBuffer tail = ByteBuffer.allocate(10 + 22).order(ByteOrder.LITTLE_ENDIAN);
        tail.position(10);
        ZipEndRecord.setCentralDirectoryOffset(tail, 4096);
        assertEquals(4096, ZipEndRecord.getCentralDirectoryOffset(tail));
        // The central directory offset field is at byte 16 of the record, so it sits at absolute
        // index 26 here.
        assertEquals(4096, tail.getInt(10 + 16));
    }

    @Test
    public void archiveWithoutTheExpectedEntriesIsReportedAsSuch() throws Exception {
        // A zip with no entries at all is expected to report that it has no jar entry.
        assertFalse(ChannelCommentUtil.containsJarEntry(zip(null, false)));
    }
}
