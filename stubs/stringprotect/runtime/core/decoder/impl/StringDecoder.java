// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package stringprotect.runtime.core.decoder.impl;

public final class StringDecoder {
    public static String client(byte[] data, int key) {
        return String.valueOf(key);
    }
}
