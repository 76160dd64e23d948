/*
 * Stream helpers used across the io package: draining an InputStream into a byte array,
 * hex-encoding bytes, and closing a Closeable while discarding any error. FileUtil and readAll
 * rely on closeQuietly so that cleanup never throws.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import obfuscator.runtime.core.strings.codec.StringDecoder;

public final class IoUtil {
    public IoUtil() {
        super();
    }

    public static byte[] readAll(InputStream input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // Reads 8192-byte chunks until read returns -1 or 0. Any exception yields null instead
            // of partial data, and the input is closed in every case, so the caller must not reuse
            // the stream.
            for(int read = input.read(buffer, 0, 8192); read > 0; read = input.read(buffer, 0, 8192)) {
                output.write(buffer, 0, read);
            }

            return output.toByteArray();
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            IoUtil.closeQuietly(input);
            IoUtil.closeQuietly(output);
        }
    }

    public static String toHex(byte[] data) {
        if(data == null) {
            // A null array gives an empty string rather than an exception.
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int length = data.length;
        int i;
        for(i = 0; i < length; ++i) {
            String hex;
            // left-pad each byte to two digits
            for(hex = Integer.toHexString(data[i] & 255); hex.length() < 2; hex = StringDecoder.decode(new byte[]{-117}, 187) + hex) {
            }

            builder.append(hex);
        }

        return builder.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            }
            catch(Exception e) {
            }
        }
    }
}
