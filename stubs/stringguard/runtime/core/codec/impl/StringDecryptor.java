// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package stringguard.runtime.core.codec.impl;

public final class StringDecryptor {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
