// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.common.shared.text.codec;

public final class StringCodec {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
