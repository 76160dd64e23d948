package app.sdk.internal.ads;

import android.app.Activity;
import android.util.Log;

import com.ads.adapter.AdAdapter;
import com.config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.ActivityHook;
import ads.nativebridge.core.model.AdEntry2;
import ads.nativebridge.core.model.AdManager2;
import app.core.text.codec.impl.StringCodec;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringTable;
import app.ui.view.layout.AdSlotCache;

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

    /** Starts the adapter and the ad source's init (config "AdSource": app id and slots) for the game activity. */
    public void init(Activity activity) {
        adapter.init(activity);
        source.parse(RemoteConfig.getConfigValue("AdSource"));
        adapter.loadAdSource(source);
    }

    /** The game activity is gone: the adapter drops its banners. */
    public void onDestroy() {
        adapter.onDestroy();
    }

    /** The ad source's config. */
    public ActivityHook getConfig() {
        return source;
    }

    public boolean isAdReady(String position) {
        return ad.mediation.init.MiMoInitAgent.getInstance().isInitialized();
    }

    public void openAd(String position) {
        if (AdEntry2.BANNER.equals(position)) {
            open(new AdEntry2(position, AdEntry2.BANNER, source.get(position)));
        } else {
            // shown full screen by the native dispatcher's page view, which its countdown or its close button ends
            open(new AdEntry2(position, VIDEO, source.get(position))
                    .setNative(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 223), 0));
        }
    }

    public void openAd(String position, int width, int height, int x, int y) {
        Log.d(TAG, "open " + position + " at " + x + "," + y + " size " + width + "x" + height);
        // the dispatcher's size-limited native view, which reads its width and place from these params
        AdEntry2 entry = new AdEntry2(position, NATIVE, source.get(position))
                .setNative(StringDecoder.decode(new byte[]{}, 76), StringTable.decode(new byte[]{}, 220), 0);
        entry.setExtra(app.core.text.codec.impl.StringDecoder.decode(new byte[]{}, 110), String.valueOf(width));
        entry.setExtra(StringCodec.decode(new byte[]{}, 21), String.valueOf(x));
        entry.setExtra(app.core.text.codec.impl.StringDecoder.decode(new byte[]{}, 96), String.valueOf(y));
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

    /** The holder an ad of this request is shown in. */
    public ActivityHolder getAdConfig(AdEntry2 entry) {
        return holder;
    }

    /** The loaded native ad of this request. */
    public AdSlotCache getSlot(AdEntry2 entry) {
        return (AdSlotCache) AdManager2.getInstance().getNativeData(entry.getId());
    }

    /** The loaded native ad of this request, for its image preload. */
    public AdSlotCache findItem(AdEntry2 entry) {
        return getSlot(entry);
    }

    public android.app.Application getApplication() {
        return sdk.core.widget.util.AdLoadMode.getInstance().getApplication();
    }

    /** The open request of this id. */
    public AdEntry2 getSession(int id) {
        for (AdEntry2 entry : open.values()) {
            if (entry.getId() == id) {
                return entry;
            }
        }
        return null;
    }

    /** The open requests of a position. */
    public List<AdEntry2> getList(String position) {
        List<AdEntry2> list = new ArrayList<>();
        AdEntry2 entry = open.get(position);
        if (entry != null) {
            list.add(entry);
        }
        return list;
    }

    /** Shows an ad view that came without a holder over the game activity. */
    public void showAd(android.view.View view, String source) {
        holder.bindView(view, source);
    }

    /** The game window has focus again: the open positions' views are still in place, so this only logs them. */
    public void showAd() {
        for (String position : open.keySet()) {
            Log.d(TAG, "show " + position);
        }
    }
}
