// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.res.strings.codec.util;

public final class TextCodec {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
