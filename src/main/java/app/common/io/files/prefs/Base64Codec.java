/*
 * Static wrapper over android.util.Base64 that Base64Text builds on. NO_WRAP means encoded output
 * carries no line breaks, not even a trailing newline.
 */
package app.common.io.files.prefs;

import android.util.Base64;

/** The text codec of stored and shipped strings: Base64 without line breaks. */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decodes {@code text}; null when it is not Base64. */
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
