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
import ads.nativebridge.core.model.AdSourceConfig;
import ads.nativebridge.core.model.AdRequest;
import ads.nativebridge.core.model.NativeDispatchProxy;
import app.core.text.codec.impl.StringCodec;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringTable;
import app.ui.view.layout.NativeAdData;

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

    private final Map<String, AdRequest> open = new ConcurrentHashMap<>();
    private final AdAdapter adapter = new AdAdapter();
    private final AdSourceConfig source = new AdSourceConfig();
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
    public AdSourceConfig getConfig() {
        return source;
    }

    public boolean isAdReady(String position) {
        return ad.mediation.init.MiMoInitAgent.getInstance().isInitialized();
    }

    public void openAd(String position) {
        if (AdRequest.BANNER.equals(position)) {
            open(new AdRequest(position, AdRequest.BANNER, source.get(position)));
        } else {
            // shown full screen by the native dispatcher's page view, which its countdown or its close button ends
            open(new AdRequest(position, VIDEO, source.get(position))
                    .setNative(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 223), 0));
        }
    }

    public void openAd(String position, int width, int height, int x, int y) {
        Log.d(TAG, "open " + position + " at " + x + "," + y + " size " + width + "x" + height);
        // the dispatcher's size-limited native view, which reads its width and place from these params
        AdRequest entry = new AdRequest(position, NATIVE, source.get(position))
                .setNative(StringDecoder.decode(new byte[]{}, 76), StringTable.decode(new byte[]{}, 220), 0);
        entry.setExtra(app.core.text.codec.impl.StringDecoder.decode(new byte[]{}, 110), String.valueOf(width));
        entry.setExtra(StringCodec.decode(new byte[]{}, 21), String.valueOf(x));
        entry.setExtra(app.core.text.codec.impl.StringDecoder.decode(new byte[]{}, 96), String.valueOf(y));
        open(entry);
    }

    private void open(AdRequest entry) {
        AdRequest previous = open.put(entry.getName(), entry);
        if (previous != null) {
            adapter.closeAD(previous);
        }
        Log.d(TAG, "open " + entry.getName());
        adapter.loadAD(entry);
        adapter.openAD(entry, holder);
    }

    public void closeAd(String position) {
        AdRequest entry = open.remove(position);
        Log.d(TAG, "close " + position);
        if (entry != null) {
            adapter.closeAD(entry);
        }
    }

    /** The holder an ad of this request is shown in. */
    public ActivityHolder getHolder(AdRequest entry) {
        return holder;
    }

    /** The loaded native ad of this request. */
    public NativeAdData getSlot(AdRequest entry) {
        return (NativeAdData) NativeDispatchProxy.getInstance().getNativeData(entry.getId());
    }

    /** The loaded native ad of this request, for its image preload. */
    public NativeAdData findItem(AdRequest entry) {
        return getSlot(entry);
    }

    public android.app.Application getApplication() {
        return sdk.core.widget.util.ContextHolder.getInstance().getApplication();
    }

    /** The open request of this id. */
    public AdRequest getSession(int id) {
        for (AdRequest entry : open.values()) {
            if (entry.getId() == id) {
                return entry;
            }
        }
        return null;
    }

    /** The open requests of a position. */
    public List<AdRequest> getList(String position) {
        List<AdRequest> list = new ArrayList<>();
        AdRequest entry = open.get(position);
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
