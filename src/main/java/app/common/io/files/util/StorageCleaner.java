/*
 * Deletes the app's data directories and any extra paths from the file system. Each clear method
 * resolves one directory and hands it to deleteRecursively. That method removes files depth first,
 * logs each path and its delete result, and finally removes the directory itself. clearAll runs
 * these in a fixed order and then deletes each extra path given.
 */
package app.common.io.files.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.io.io.files.files.StringCodec;
import app.io.io.files.files.StringDecoder;

import java.io.File;

public class StorageCleaner {
    /**
     * 清理内置sd卡
     */
    public static void clearExternalCache(Context context) {
        // The external cache is touched only when the storage state equals a decoded state string;
        // otherwise nothing is deleted.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 212))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Each step stands alone, and a directory that is already gone is skipped by
     * deleteRecursively's exists check. paths may be empty, which leaves only the app directories.
     */
    public static void clearAll(Context context, String... paths) {
        // 系统的数据
        clearCacheDir(context);
        clearExternalCache(context);
        clearInternalPackageDir(context);
        clearExternalPackageDir(context);
        clearFilesDir(context);
        // 指定目录 path
        for (String path : paths) {
            deletePath(path);
        }
    }

    /**
     * 清理由包名拼接路径得到的目录
     */
    public static void clearExternalPackageDir(Context context) {
        // The path is a decoded prefix, then the package name, then a decoded suffix.
        deleteRecursively(new File(StringCodec.decode(new byte[]{}, 136) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 230)));
    }

    public static void deleteRecursively(File file) {
        // Null, missing or non-directory arguments are ignored, so a plain file passed here is not
        // deleted.
        if (null != file && file.exists() && file.isDirectory()) {
            for (File f : file.listFiles()) {
                String path = StringCodec.decode(new byte[]{}, 10) + f.getPath();
                Log.i(StringDecoder.decode(new byte[]{}, 224), path);
                boolean delete;
                try {
                    if (f.isDirectory()) {
                        // A subdirectory's own call deletes it at its end, so the loop skips the
                        // file-delete step for it.
                        deleteRecursively(f);
                        continue;
                    }
                    delete = f.delete();
                } catch (Exception e) {
                    Log.i(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 197) + e.toString());
                    continue;
                }
                String tag = StringCodec.decode(new byte[]{}, 67);
                try {
                    Log.i(tag, StringDecoder.decode(new byte[]{}, 127) + delete); // 返回值 表明是否生效
                } catch (Exception e) {
                    Log.i(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 197) + e.toString());
                }
            }
            // The directory's own delete result is not checked. File.delete fails on a directory
            // that still holds any entry that could not be removed.
            file.delete();
        }
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void deletePath(String path) {
        // Same rule as deleteRecursively: a path naming a plain file is left untouched.
        deleteRecursively(new File(path));
    }

    /**
     * 清理由包名拼接路径得到的目录
     */
    public static void clearInternalPackageDir(Context context) {
        deleteRecursively(new File(StringDecoder.decode(new byte[]{}, 1) + context.getPackageName() + StringCodec.decode(new byte[]{}, 5)));
    }

}
