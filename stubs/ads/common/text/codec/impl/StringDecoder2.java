// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package ads.common.text.codec.impl;

public final class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
