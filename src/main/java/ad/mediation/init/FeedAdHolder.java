package ad.mediation.init;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.ActivityHook;
import ads.nativebridge.core.model.AdEntry2;
import ads.nativebridge.core.model.AdManager2;
import app.ui.view.layout.AdSlotCache;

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

    public void loadSource(ActivityHook entry) {
        MiMoInitAgent.getInstance().initAd(entry, null);
        banner.init();
    }

    public void load(AdEntry2 ad) {
        if (AdEntry2.BANNER.equals(ad.getType())) {
            banner.loadAd(ad);
        } else {
            // the native ad the network delivers for this request
            MMFeedAd feed = MMFeedAd.load(ad.getAdId());
            AdSlotCache data = new AdSlotCache(ad).setTexts(feed.title, feed.description, feed.callToAction);
            data.setImageView(feed.image);
            AdManager2.getInstance().putNativeData(ad.getId(), data);
            ad.markLoaded();
        }
    }

    public void open(AdEntry2 ad, ActivityHolder holder) {
        if (AdEntry2.BANNER.equals(ad.getType())) {
            banner.openAd(ad, holder);
        } else {
            if (!AdManager2.getInstance().dispatch(ad, holder)) {
                ad.log("open", "no view for this ad");
            }
        }
    }

    public void close(AdEntry2 ad) {
        if (AdEntry2.BANNER.equals(ad.getType())) {
            banner.closeAd(ad);
            ad.destroy();
        } else {
            AdManager2.getInstance().closeNativeAd(ad.getKey());
        }
    }

    public void clearTimeOut(AdEntry2 ad) {
        if (AdEntry2.BANNER.equals(ad.getType())) {
            banner.clearTimeOutAd(ad.getAdTag());
        } else {
            AdManager2.getInstance().closeNativeAdById(ad.getId());
        }
    }

    public void openSplash(String appId, String splashId, String bannerId, String nativeId) {
        MiMoInitAgent.getInstance().init(appId, null);
    }

    public void showSplash(AdEntry2 ad, String type) {
        AdManager2.getInstance().dispatch(ad, new ActivityHolder());
    }

    public void unregister(ActivityHook config) {
        banner.removeAllBanners();
    }
}
