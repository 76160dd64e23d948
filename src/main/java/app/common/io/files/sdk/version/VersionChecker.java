/*
 * Detects an app update by comparing the installed version code and name with the pair saved in
 * PrefsStore. getVersionCode reads the package info once and caches both values in static fields.
 * isVersionChanged and saveVersion call it before they read versionName, which is only filled
 * there.
 */
package app.common.io.files.sdk.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.common.io.files.prefs.PrefsStore;
import app.support.strings.codec.impl.KeyDecoder;
import app.support.strings.codec.impl.TextDecoder;

public class VersionChecker {

    /**
     * -1 means not read yet or the lookup failed. Any other value is returned without asking
     * PackageManager again.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    // Returns false only when both flags are set and the stored version code and name match the installed ones.
    public static boolean isVersionChanged(Context context) {
        // The second key is checked only when the first exists, and a missing key on either side
        // counts as changed.
        boolean firstSet = PrefsStore.contains(KeyDecoder.decode(new byte[]{}, 181));
        boolean secondSet = firstSet && PrefsStore.contains(TextDecoder.decode(new byte[]{}, 53));
        if (secondSet) {
            long newVersionCode = getVersionCode(context);
            long oldVersionCode = PrefsStore.getLong(TextDecoder.decode(new byte[]{}, 236), -1);
            String oldVersionName = PrefsStore.getString(TextDecoder.decode(new byte[]{}, 85), "");
            // This holds the installed name because getVersionCode above has just filled
            // versionName.
            String newVersionName = versionName;
            return !(newVersionCode == oldVersionCode && newVersionName.equals(oldVersionName));
        }
        return true;
    }

    public static void saveVersion(Context context) {
        long newVersionCode = getVersionCode(context);
        PrefsStore.putLong(KeyDecoder.decode(new byte[]{}, 207), newVersionCode);
        String newVersionName = versionName;
        PrefsStore.putString(TextDecoder.decode(new byte[]{}, 85), newVersionName);
    }

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
                // On API 28+ getLongVersionCode also carries the major version in its upper bits.
                // Older releases only have the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Leaving -1 makes the next call try again; versionName keeps its previous value.
                versionCode = -1;
            }
        }
        return versionCode;
    }
}
