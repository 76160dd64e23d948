/*
 * Static helpers for local files: an existence check, reading a whole file into a String, and
 * replacing a file's contents with a String or byte array. writeString delegates to writeBytes.
 * Reading and writing both close their streams through IoUtil.closeQuietly, so a failure shows up
 * only as a null or false result, never as a thrown exception.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import obfuscator.runtime.core.strings.codec.StringCipher;
import obfuscator.runtime.core.strings.codec.StringDecoder;

public final class FileUtil {
    public static final String TAG = StringDecoder.decode(new byte[]{}, 112);

    public static boolean fileExists(String path) {
        boolean exists;
        // A null or empty path counts as missing and is never passed to File.
        if(!TextUtils.isEmpty(path)) {
            exists = new File(path).exists();
        }
        else {
            exists = false;
        }

        return exists;
    }

    public static boolean writeString(String content, File file) {
        // Null content returns false without touching the file. Otherwise a decoded suffix is
        // appended and the text is encoded with the platform default charset before writeBytes
        // replaces the file.
        return content == null ? false : FileUtil.writeBytes((content + StringCipher.decode(new byte[]{}, 14)).getBytes(), file);
    }

    public static String readFile(File file) {
        String content = null;
        if(file == null) {
            return content;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call. An IOException
            // leaves content null, so callers get null both for a null file and for a failed read.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            content = new String(data);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        finally {
            IoUtil.closeQuietly(fis);
        }

        return content;
    }

    public static boolean writeBytes(byte[] data, File file) {
        if(data == null) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file or creates a new one, so earlier
            // contents are replaced, not appended to.
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return true;
        }
        catch(Exception e) {
            MLog.e(TAG, StringDecoder.decode(new byte[]{}, 24), e);
            if(!file.exists()) {
                return false;
            }

            // drop the partly written file
            file.delete();
            return false;
        }
        finally {
            IoUtil.closeQuietly(fos);
        }
    }
}
