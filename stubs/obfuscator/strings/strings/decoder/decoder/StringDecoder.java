// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package obfuscator.strings.strings.decoder.decoder;

public final class StringDecoder {
    public static String client(byte[] data, int key) {
        return String.valueOf(key);
    }
}
