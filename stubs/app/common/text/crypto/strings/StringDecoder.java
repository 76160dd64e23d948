// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.common.text.crypto.strings;

public final class StringDecoder {
    public static String decrypt(byte[] data, int key) {
        return String.valueOf(key);
    }
}
