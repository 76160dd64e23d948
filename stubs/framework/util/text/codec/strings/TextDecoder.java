// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package framework.util.text.codec.strings;

public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
