// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package sdk.util.text.crypto.strings;

public final class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
