/*
 * Small stream helpers: hex encoding delegated to DigestUtils, reading a whole stream into memory,
 * and null-tolerant closing of streams and HTTP connections.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.config.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 十六进制与流工具
 */
public class HexUtil {
    public static String toHex(byte[] bytes) {
        return DigestUtils.toHex(bytes, true);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4096-byte chunks until read returns -1, so it blocks until the stream ends and
        // holds the whole body in memory; the stream is left open for the caller.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void close(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A close failure is only logged at debug level and swallowed, so this can be
                // called from finally blocks without masking the original exception.
                closeable.close();
            } catch (IOException e) {
                Logger.debug("HexUtil", "close failed: " + e);
            }
        }
    }
}
