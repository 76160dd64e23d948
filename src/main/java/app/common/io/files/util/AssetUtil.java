/*
 * Checks for and reads text files packaged in the APK's assets. isAssetExists splits a path into
 * its folder and name, then looks for the name in AssetManager.list of that folder. readAssetText
 * calls it first and reads the whole asset into a string, answering "" when the asset is missing
 * or reading fails.
 */
package app.common.io.files.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.common.io.files.base.BaseUtil;
import app.io.io.files.files.StringCodec;
import app.io.io.files.files.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtil extends BaseUtil {
    public static boolean isAssetExists(String filename, Context context) {
        // Empty or null names are rejected before AssetManager is touched.
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        AssetManager assetManager = context.getAssets();
        try {
            String[] files;
            String file;
            // 检查文件名 是否带 路径
            if (filename.lastIndexOf(StringDecoder.decode(new byte[]{}, 25)) > 0) {
                // 如果有路径
                file = filename.substring(0, filename.lastIndexOf(StringCodec.decode(new byte[]{}, 1))); // 获得 文件的 路径
                filename = filename.substring(filename.lastIndexOf(StringCodec.decode(new byte[]{}, 116)) + 1, filename.length()); // 获得 文件名
            } else {
                // 根目录
                file = "";
            }
            // list returns the names of the folder's direct entries. An IOException is printed and
            // the method answers false.
            files = assetManager.list(file);
            if (files != null) {
                for (String file2 : files) {
                    // 文件名匹配 就返回 true
                    if (file2.equals(filename)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readAssetText(String file, Context context) {
        String str;
        if (isAssetExists(file, context)) {
            try {
                InputStream open = context.getAssets().open(file);
                // The buffer is sized from available(), and a single read call fills it.
                byte[] bytes = new byte[open.available()];
                open.read(bytes);
                open.close();
                // On API 19+ the StandardCharsets constant is used; older releases look the
                // charset up by a decoded name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    str = new String(bytes, StandardCharsets.UTF_8);//api>=19
                } else {
                    str = new String(bytes, Charset.forName(StringDecoder.decode(new byte[]{}, 187)));
                }
                return str;
            } catch (IOException e) {
                e.printStackTrace();
                // Read errors are printed and answered with "", the same value as a missing asset.
                return "";
            }
        }
        return "";
    }
}
