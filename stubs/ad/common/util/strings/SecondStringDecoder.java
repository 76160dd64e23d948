// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package ad.common.util.strings;

public final class SecondStringDecoder {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
