/*
 * Converts strings to and from Base64 through Base64Codec, using the platform default charset.
 * Input that cannot be decoded yields "".
 */
package app.common.io.files.prefs;

public final class Base64Text {
    public static String encode(String text) {
        return Base64Codec.encode(text.getBytes());
    }

    public static String decodeString(String text) {
        byte[] bytes = Base64Codec.decode(text);
        return bytes != null ? new String(bytes) : "";
    }
}
