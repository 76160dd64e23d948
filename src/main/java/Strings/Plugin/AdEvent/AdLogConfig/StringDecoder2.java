package Strings.Plugin.AdEvent.AdLogConfig;

/**
 * Shared base for AdEvent, AdConfig, StringDecoder, SdkManager2 and AdEntry2, which inherit
 * timer(int).
 */
public class StringDecoder2 {
    // Stub: always fails with a NullPointerException.
    public void timer(int utility) {
        throw null;
    }
}
