// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package ads.core.core.model.model;

public final class Strings {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }
}
