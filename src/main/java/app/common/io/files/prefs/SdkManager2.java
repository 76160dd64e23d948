package app.common.io.files.prefs;

public final class SdkManager2 {
    public static String encode(String str) {
        return AdEvent.call(str.getBytes());
    }

    public static String decodeString(String str) {
        byte[] enabled = AdEvent.enabled(str);
        return enabled != null ? new String(enabled) : "";
    }
}
