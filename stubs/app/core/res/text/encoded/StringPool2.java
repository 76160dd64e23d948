// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.core.res.text.encoded;

public final class StringPool2 {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
