// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.core.common.util.text;

public final class StringPool {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
