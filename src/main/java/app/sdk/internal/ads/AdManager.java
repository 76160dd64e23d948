package app.sdk.internal.ads;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The ad positions the game has open. No ad network is linked into this build yet, so no position
 * has an ad ready.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private static final String TAG = "AdManager";

    private final Set<String> open = new CopyOnWriteArraySet<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdReady(String position) {
        return false;
    }

    public void openAd(String position) {
        open.add(position);
        Log.d(TAG, "open " + position);
    }

    public void openAd(String position, int width, int height, int x, int y) {
        open.add(position);
        Log.d(TAG, "open " + position + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void closeAd(String position) {
        open.remove(position);
        Log.d(TAG, "close " + position);
    }

    /** Shows again the positions that stay open, when the game window has focus again. */
    public void showAd() {
        for (String position : open) {
            Log.d(TAG, "show " + position);
        }
    }
}
