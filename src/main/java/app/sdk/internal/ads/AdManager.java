package app.sdk.internal.ads;

import android.app.Activity;
import android.util.Log;

import com.ads.adapter.AdAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.ActivityHook;
import ads.nativebridge.core.model.AdEntry2;

/**
 * The ad positions the game has open, each an ad request handed to the ad network's adapter.
 * "banner" is the banner; a size-limited position is a native ad; any other name is a full-screen
 * ad whose end is the play result.
 */
public final class AdManager {
    public static final String NATIVE = "native";
    public static final String VIDEO = "video";
    private static final AdManager INSTANCE = new AdManager();
    private static final String TAG = "AdManager";

    private final Map<String, AdEntry2> open = new ConcurrentHashMap<>();
    private final AdAdapter adapter = new AdAdapter();
    private final ActivityHook source = new ActivityHook();
    private final ActivityHolder holder = new ActivityHolder();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Starts the adapter and the ad source's init for the game activity. */
    public void init(Activity activity) {
        adapter.init(activity);
        adapter.loadAdSource(source);
    }

    /** The ad source's config. */
    public ActivityHook getConfig() {
        return source;
    }

    public boolean isAdReady(String position) {
        return ad.mediation.init.AdLoadMode.getInstance().isInitialized();
    }

    public void openAd(String position) {
        open(new AdEntry2(position, AdEntry2.BANNER.equals(position) ? AdEntry2.BANNER : VIDEO, position));
    }

    public void openAd(String position, int width, int height, int x, int y) {
        Log.d(TAG, "open " + position + " at " + x + "," + y + " size " + width + "x" + height);
        AdEntry2 entry = new AdEntry2(position, NATIVE, position);
        open(entry);
    }

    private void open(AdEntry2 entry) {
        AdEntry2 previous = open.put(entry.getName(), entry);
        if (previous != null) {
            adapter.closeAD(previous);
        }
        Log.d(TAG, "open " + entry.getName());
        adapter.loadAD(entry);
        adapter.openAD(entry, holder);
    }

    public void closeAd(String position) {
        AdEntry2 entry = open.remove(position);
        Log.d(TAG, "close " + position);
        if (entry != null) {
            adapter.closeAD(entry);
        }
    }

    /** Shows again the positions that stay open, when the game window has focus again. */
    public void showAd() {
        for (String position : open.keySet()) {
            Log.d(TAG, "show " + position);
        }
    }
}
