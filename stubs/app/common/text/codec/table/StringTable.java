// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.common.text.codec.table;

public final class StringTable {
    public static String get(byte[] data, int key) {
        return String.valueOf(key);
    }
}
