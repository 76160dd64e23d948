/*
 * Wraps ZipEndRecord.findEndOfCentralDirectory so that a missing record throws ZipFormatException
 * instead of returning null. I/O errors pass through unchanged.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.stat.EndOfCentralDirectory;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Finds a zip's End of Central Directory record. */
public final class ZipEocdLocator {
    private ZipEocdLocator() {
    }

    public static EndOfCentralDirectory locate(RandomAccessFile file) throws IOException, ZipFormatException {
        EndOfCentralDirectory record = ZipEndRecord.findEndOfCentralDirectory(file);
        if (record == null) {
            throw new ZipFormatException("no End of Central Directory record");
        }
        return record;
    }
}
