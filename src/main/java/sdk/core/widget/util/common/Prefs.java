/*
 * Reads and writes single values in private SharedPreferences files named by the caller, through
 * whatever context ContextHolder returns, so one must be set before the first call.
 */
package sdk.core.widget.util.common;

import android.content.Context;

import sdk.core.widget.util.ContextHolder;

/** Small settings files of the app, by file name and key. */
public final class Prefs {
    private Prefs() {
    }

    public static void savePref(String file, String key, String value) {
        // apply changes the in-memory values at once and writes the file in the background.
        ContextHolder.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static void savePref(String file, String key, int value) {
        ContextHolder.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }

    public static String getPrefValue(String file, String key, String def) {
        return ContextHolder.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE)
                .getString(key, def);
    }
}
