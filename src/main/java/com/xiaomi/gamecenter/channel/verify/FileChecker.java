/*
 * Reads a channel string from a file, or checks whether a file's decoded payload equals an
 * expected channel string. `readContent` delegates to `ChannelCommentUtil`, while `checkMatch`
 * goes through `PayloadReader.readDecodedText`.
 */
package com.xiaomi.gamecenter.channel.verify;

import com.xiaomi.gamecenter.channel.stat.ChannelCommentUtil;
import com.xiaomi.gamecenter.channel.stat.verify.ReadException;

import java.io.File;

import shield.runtime.support.strings.decoder.StringDecoder2;

public final class FileChecker {

    public static String readContent(final File file) throws Exception {
        try {
            return ChannelCommentUtil.readChannelId(file);
        } catch (Exception e) {
            // Any read failure is rethrown with the file's absolute path in the message and the
            // original exception kept as the cause.
            throw new Exception(StringDecoder2.timer(new byte[]{}, 138) + file.getAbsolutePath() + StringDecoder2.timer(new byte[]{}, 145), e);
        }
    }

    public static boolean checkMatch(final File file, final String channelStr) {
        String content;
        try {
            content = PayloadReader.readDecodedText(file, 1296648281);
        } catch (ReadException e) {
            // A parse failure counts as a mismatch rather than an error.
            return false;
        }

        if (channelStr == null) return false;

        // `readDecodedText` can return null, and `equals(null)` is false, so a file with no
        // payload never matches.
        return channelStr.equals(content);
    }
}
