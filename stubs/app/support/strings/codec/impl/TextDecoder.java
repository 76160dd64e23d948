// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.support.strings.codec.impl;

public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
