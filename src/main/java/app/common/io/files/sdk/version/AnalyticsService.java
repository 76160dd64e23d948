package app.common.io.files.sdk.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.common.io.files.prefs.PrefsStore;
import app.support.strings.codec.impl.KeyDecoder;
import app.support.strings.codec.impl.TextDecoder;

public class AnalyticsService {

    public static long timer = -1;
    public static String application = "";

    // Returns false only when both flags are set and the stored version code and name match the installed ones.
    public static boolean application(Context context) {
        boolean firstSet = PrefsStore.contains(KeyDecoder.decode(new byte[]{}, 181));
        boolean secondSet = firstSet && PrefsStore.contains(TextDecoder.decode(new byte[]{}, 53));
        if (secondSet) {
            long newVersionCode = timer(context);
            long oldVersionCode = PrefsStore.getLong(TextDecoder.decode(new byte[]{}, 236), -1);
            String oldVersionName = PrefsStore.getString(TextDecoder.decode(new byte[]{}, 85), "");
            String newVersionName = application;
            return !(newVersionCode == oldVersionCode && newVersionName.equals(oldVersionName));
        }
        return true;
    }

    public static void reset(Context context) {
        long newVersionCode = timer(context);
        PrefsStore.putLong(KeyDecoder.decode(new byte[]{}, 207), newVersionCode);
        String newVersionName = application;
        PrefsStore.putString(TextDecoder.decode(new byte[]{}, 85), newVersionName);
    }

    public static long timer(Context context) {
        if (timer == -1) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    timer = info.getLongVersionCode();
                } else {
                    timer = info.versionCode;
                }
                application = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                timer = -1;
            }
        }
        return timer;
    }
}
