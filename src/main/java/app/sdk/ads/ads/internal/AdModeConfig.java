/*
 * A static holder for an int mode written by setMode; it starts at 0.
 */
package app.sdk.ads.ads.internal;

/** The ad mode the game activity runs the ad layer in. */
public final class AdModeConfig {
    private static int mode;

    private AdModeConfig() {
    }

    public static void setMode(int value) {
        mode = value;
    }
}
