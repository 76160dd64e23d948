// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package shield.runtime.support.strings.decoder;

public final class StringDecoder2 {
    public static String timer(byte[] data, int key) {
        return String.valueOf(key);
    }
}
