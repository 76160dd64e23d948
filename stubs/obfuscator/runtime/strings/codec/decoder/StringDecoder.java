// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package obfuscator.runtime.strings.codec.decoder;

public final class StringDecoder {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
