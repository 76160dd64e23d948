package app.common.io.files.config;

import android.content.Context;

/** The app's key for its asset table: AssetConfig reads the asset named after its digest. */
public final class AdLoadMode {
    private AdLoadMode() {
    }

    public static String getAdInfo(Context context) {
        return context.getPackageName();
    }
}
