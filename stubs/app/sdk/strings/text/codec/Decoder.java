// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.sdk.strings.text.codec;

public final class Decoder {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
