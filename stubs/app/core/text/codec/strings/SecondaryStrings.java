// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.core.text.codec.strings;

public final class SecondaryStrings {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
