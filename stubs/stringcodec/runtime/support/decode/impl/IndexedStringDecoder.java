// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package stringcodec.runtime.support.decode.impl;

public final class IndexedStringDecoder {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
