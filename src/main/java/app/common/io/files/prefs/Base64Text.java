package app.common.io.files.prefs;

public final class Base64Text {
    public static String encode(String str) {
        return Base64Codec.encode(str.getBytes());
    }

    public static String decodeString(String str) {
        byte[] bytes = Base64Codec.decode(str);
        return bytes != null ? new String(bytes) : "";
    }
}
