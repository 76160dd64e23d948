// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package app.io.io.files.files;

public final class AnalyticsService {
    public static String decode(byte[] data, int key) {
        return String.valueOf(key);
    }

    public static String decrypt(byte[] data, int key) {
        return String.valueOf(key);
    }
}
