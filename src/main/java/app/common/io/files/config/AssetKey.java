/*
 * Returns the given Context's package name as the key string; the class cannot be instantiated.
 */
package app.common.io.files.config;

import android.content.Context;

/** The app's key for its asset table: AssetConfig reads the asset named after its digest. */
public final class AssetKey {
    private AssetKey() {
    }

    public static String get(Context context) {
        return context.getPackageName();
    }
}
