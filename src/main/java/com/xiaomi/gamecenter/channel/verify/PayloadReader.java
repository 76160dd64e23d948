/*
 * Pulls an encrypted payload out of a file's entry map, which `EndOfCentralDirectory` parses from
 * the file. The payload's bytes are copied, decrypted by `ChannelCommentUtil` and returned as a
 * String. A missing file, a missing entry, empty data or a failed decryption each yield null, and
 * only parsing errors surface as `ReadException`.
 */
package com.xiaomi.gamecenter.channel.verify;

import com.xiaomi.gamecenter.channel.stat.ChannelCommentUtil;
import com.xiaomi.gamecenter.channel.stat.EndOfCentralDirectory;
import com.xiaomi.gamecenter.channel.stat.verify.ReadException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import shield.runtime.support.strings.decoder.StringDecoder;
import shield.runtime.support.strings.decoder.StringDecoder2;

public final class PayloadReader {

    public static String readDecodedText(final File apk, final int type)
            throws ReadException {
        // A null, missing or non-regular file returns null instead of throwing, so the repeated
        // checks below always pass.
        if(apk == null || !apk.exists() || !apk.isFile()) {
            return null;
        }

        byte[] data = null;
        if(apk != null && apk.exists() && apk.isFile()) {
            ByteBuffer buffer = null;
            if(apk != null && apk.exists() && apk.isFile()) {
                final Map entryPairs = loadEntryMap(apk);
                if(entryPairs != null) {
                    // the entry is always looked up by this fixed id, whatever type is given
                    buffer = (ByteBuffer) entryPairs.get(1296648281);
                }
            }

            // Copies only the buffer's remaining bytes, from `arrayOffset` plus `position` up to
            // `arrayOffset` plus `limit`. For example, offset 0, position 4 and limit 10 give 6
            // bytes.
            data = buffer == null ? null : Arrays.copyOfRange(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.arrayOffset() + buffer.limit());
        }

        try {
            // Empty data skips decryption and falls through to null.
            if(data != null && data.length > 0) {
                byte[] decryptData = ChannelCommentUtil.decryptChannel(data);
                return new String(decryptData, StringDecoder2.timer(new byte[]{}, 246));
            }
        } catch (Exception e) {
            // Decryption or charset errors are printed and swallowed, so the caller sees null.
            e.printStackTrace();
        }
        return null;
    }

    private static Map loadEntryMap(final File apk) throws ReadException {
        if(apk == null || !apk.exists() || !apk.isFile()) {
            return null;
        }

        try {
            // Reads the file into a buffer and parses it into a map of integer ids to `ByteBuffer`
            // payloads.
            return EndOfCentralDirectory.parse(EndOfCentralDirectory.readBuffer(apk));
        } catch (IOException e1) {
            // An I/O error is printed and ends in a null map, which the caller treats as no
            // payload.
            e1.printStackTrace();
        } catch (ReadException e2) {
            throw new ReadException(StringDecoder2.timer(new byte[]{}, 207) + apk.getAbsolutePath() + StringDecoder.client(new byte[]{}, 126));
        }
        return null;
    }
}
