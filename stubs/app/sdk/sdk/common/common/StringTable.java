// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.sdk.sdk.common.common;

public final class StringTable {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
