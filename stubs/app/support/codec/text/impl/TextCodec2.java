// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.support.codec.text.impl;

public final class TextCodec2 {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
