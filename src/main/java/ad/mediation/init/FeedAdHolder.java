/*
 * Routes each ad call by the request's type: banner requests go to the one MiMoBannerAgent this
 * singleton owns, and every other type goes through NativeDispatchProxy, keyed by request id or
 * key. loadSource starts the SDK init and sets the banner width that later banner loads use. The
 * splash methods reuse the init agent and the native dispatcher.
 */
package ad.mediation.init;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdSourceConfig;
import ads.nativebridge.core.model.AdRequest;
import ads.nativebridge.core.model.NativeDispatchProxy;
import app.ui.view.layout.NativeAdData;

/**
 * The MiMo agents behind the adapter: the SDK init, the banner agent, and the native dispatcher
 * for every other kind of ad (the native, interstitial and rewarded views).
 */
public final class FeedAdHolder {
    private static final FeedAdHolder INSTANCE = new FeedAdHolder();

    private final MiMoBannerAgent banner = new MiMoBannerAgent();

    public static FeedAdHolder getInstance() {
        return INSTANCE;
    }

    public void loadSource(AdSourceConfig config) {
        MiMoInitAgent.getInstance().initAd(config, null);
        banner.init();
    }

    public void load(AdRequest ad) {
        if (AdRequest.BANNER.equals(ad.getType())) {
            banner.loadAd(ad);
        } else {
            // the native ad the network delivers for this request
            MMFeedAd feed = MMFeedAd.load(ad.getAdId());
            // The feed's title, description, call to action and image become the NativeAdData
            // stored under the request id, and the request is marked loaded at once.
            NativeAdData data = new NativeAdData(ad).setTexts(feed.title, feed.description, feed.callToAction);
            data.setImageBitmap(feed.image);
            NativeDispatchProxy.getInstance().putNativeData(ad.getId(), data);
            ad.markLoaded();
        }
    }

    public void open(AdRequest ad, ActivityHolder holder) {
        if (AdRequest.BANNER.equals(ad.getType())) {
            banner.openAd(ad, holder);
        } else {
            // A false return from dispatch only logs, but log also ends the request with result 1
            // when it was never shown.
            if (!NativeDispatchProxy.getInstance().dispatch(ad, holder)) {
                ad.log("open", "no view for this ad");
            }
        }
    }

    public void close(AdRequest ad) {
        if (AdRequest.BANNER.equals(ad.getType())) {
            banner.closeAd(ad);
            // destroy marks the request ended and closed, so no close event is posted for it
            // afterwards.
            ad.destroy();
        } else {
            NativeDispatchProxy.getInstance().closeNativeAd(ad.getKey());
        }
    }

    public void clearTimeOut(AdRequest ad) {
        if (AdRequest.BANNER.equals(ad.getType())) {
            // The ad tag equals the request id, which is also the key of the banner agent's maps.
            banner.clearTimeOutAd(ad.getAdTag());
        } else {
            NativeDispatchProxy.getInstance().closeNativeAdById(ad.getId());
        }
    }

    public void openSplash(String appId, String splashId, String bannerId, String nativeId) {
        // Only appId is used, and with a null callback the outcome shows only through
        // MiMoInitAgent.isInitialized.
        MiMoInitAgent.getInstance().init(appId, null);
    }

    public void showSplash(AdRequest ad, String type) {
        // A fresh ActivityHolder works because it looks up the current activity from ContextHolder
        // on every call.
        NativeDispatchProxy.getInstance().dispatch(ad, new ActivityHolder());
    }

    public void unregister(AdSourceConfig config) {
        // Detaches every banner and its container, whatever the config holds.
        banner.removeAllBanners();
    }
}
