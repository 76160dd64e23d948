/*
 * Loads and shows bottom-anchored banners through MMAdBanner, keeping three SparseArrays keyed by
 * request id: the SDK banner, the FrameLayout it renders into, and the requests parked by putAd.
 * openAd goes through schedule, which posts loadBanner. loadBanner attaches a container to the
 * current activity, sizes it and starts the load, and a successful load hands the first banner to
 * displayAd, whose listener reports show, click and close back to the request. closeAd and
 * clearTimeOutAd drop the map entries and detach the container. init must run before any load:
 * until then widthPercent is 0, so the banner's view width comes out as 0.
 */
package ad.mediation.init;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ad.res.data.strings.pool.EncodedStrings;
import ad.res.data.strings.pool.EncodedText;
import ads.nativebridge.core.agent.BannerAgent;
import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;
import ad.sdk.base.common.core.BannerSettings;
import ad.sdk.base.common.core.BannerWidth;
import ad.sdk.base.common.util.ScreenUtils;
import ad.sdk.base.common.util.ViewUtils;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger;

public class MiMoBannerAgent extends BannerAgent {
    /**
     * An entry is added in loadBanner after the load starts and is removed by removeAd,
     * removeAllBanners or clearTimeOutAd.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Same keys as banners; each value is the FrameLayout attached to the activity for that
     * request.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Filled only by putAd and emptied at the end of every onAdShow.
     */
    public SparseArray<AdRequest> adInfoMap = new SparseArray<>();
    /**
     * The delay handed to DelayedRunner.postDelayed before loadBanner runs; it is 0 unless someone
     * sets it.
     */
    public int loadDelay = 0;
    /**
     * Percent of the screen's short side used as the banner width, set by init and capped there at
     * the maximum.
     */
    public int widthPercent;

    /**
     * Lets the load listener in loadBanner reach displayAd through the given agent.
     */
    public static void showAd(MiMoBannerAgent agent, AdRequest entry, MMBannerAd ad) {
        agent.displayAd(entry, ad);
    }

    public static SparseArray getAdInfoMap(MiMoBannerAgent agent) {
        return agent.adInfoMap;
    }

    /**
     * Drops the request's banner, detaches and forgets its container, and removes any parked
     * request; exceptions are swallowed, so closing never throws.
     */
    public void removeAd(AdRequest entry) {
        try {
            int key = entry.getId();
            this.banners.remove(key);
            FrameLayout container = this.containers.get(key);
            if (container != null) {
                ViewUtils.removeView(container);
                this.containers.remove(key);
            }
            this.adInfoMap.remove(key);
        } catch (Exception e) {
        }
    }

    public final void displayAd(final AdRequest entry, MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdRenderFail(int code, String message) {
                // log ends the request with result 1 when it was never shown, so the onClose that
                // follows posts nothing more.
                Logger.e(EncodedStrings.decode(new byte[]{}, 144), EncodedText.decode(new byte[]{}, 57));
                entry.log(EncodedText.decode(new byte[]{}, 97), "", "" + code, message);
                entry.onClose();
            }

            @Override
            public void onAdShow() {
                // Marks the request shown first, so a later onClose ends it with result 0.
                entry.onShowStart();
                for (int i = 0; i < adInfoMap.size(); i++) {
                    int key = adInfoMap.keyAt(i);
                    AdRequest tempInfo = adInfoMap.get(key);
                    if (tempInfo.getId() == entry.getId()){
                        Logger.i(EncodedStrings.decode(new byte[]{}, 16), EncodedStrings.decode(new byte[]{}, 135) + key);
                        putAd(tempInfo);
                    }
                }
                // Empties the map entirely, including parked requests for other ids that the loop
                // skipped.
                adInfoMap.clear();
                entry.onShowEnd();
            }

            @Override
            public void onAdDismissed() {
                Logger.i(EncodedText.decode(new byte[]{}, 93), EncodedStrings.decode(new byte[]{}, 56));
                // After onAdShow this ends the request with result 0; a banner never shown ends
                // with 1.
                entry.onClose();
            }

            @Override
            public void onAdClicked() {
                Logger.i(EncodedStrings.decode(new byte[]{}, 113), EncodedText.decode(new byte[]{}, 193));
                // Posts a click (code 0) and does not end the request.
                entry.onClick();
            }
        });
    }
    
    public void putAd(AdRequest entry) {
        // Every banner and its container is detached before the request is parked.
        removeAllBanners();
        if (entry != null){
            MMAdBanner banner = this.banners.get(entry.getId());
            if (banner != null) {
                this.banners.remove(entry.getId());
            }
            this.adInfoMap.put(entry.getId(), entry);
            // Ends the request: result 0 if it was shown, 1 if not, and nothing if it has already
            // ended.
            entry.onClose();
        }
    }

    public void destroyAd(AdRequest entry) {
        entry.destroy();
    }

    public void removeAllBanners() {
        // walk backwards so removals do not shift the entries still to visit
        for (int i = this.banners.size() - 1; i >= 0; i--) {
            int key = this.banners.keyAt(i);
            this.banners.remove(key);
            FrameLayout container = this.containers.get(key);
            if (container != null) {
                ViewUtils.removeView(container);
                this.containers.remove(key);
            }
        }
    }

    
    public void schedule(final AdRequest entry, final ActivityHolder holder) {
        Logger.i(EncodedText.decode(new byte[]{}, 127), EncodedStrings.decode(new byte[]{}, 209));
        // loadBanner never runs inline from openAd; it always goes through DelayedRunner with
        // loadDelay.
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(entry, holder);
            }
        }, loadDelay);
    }
    
    public boolean init(String... params) {
        BannerWidth width = BannerSettings.getBannerWidth(sdk.core.widget.util.ContextHolder.getInstance().getApplication());
        this.widthPercent = width.getPercent();
        int maxPercent = width.getMaxPercent();
        // Example: percent 120 with a maximum of 100 leaves widthPercent at 100. BannerSettings
        // gives 100 and 100, so the banner spans the full short side; the params are ignored and
        // the result is always true.
        if (this.widthPercent > maxPercent) this.widthPercent = maxPercent;
        return true;
    }
    
    public void loadBanner(final AdRequest entry, ActivityHolder holder) {
        Activity activity = holder.getActivity();
        // Without a current activity there is nowhere to attach a container, so the request is
        // logged as failed, which ends it with result 1 if it was not shown, and nothing is stored
        // in the maps.
        if (activity == null) {
            Logger.e(EncodedStrings.decode(new byte[]{}, 137), EncodedStrings.decode(new byte[]{}, 89));
            entry.log(EncodedStrings.decode(new byte[]{}, 57), EncodedText.decode(new byte[]{}, 84), "", "");
            return;
        }
        Logger.i(EncodedStrings.decode(new byte[]{}, 20), EncodedText.decode(new byte[]{}, 149));
        MMAdConfig adConfig = new MMAdConfig();
        // The container fills the width, wraps its height and sits at the bottom centre; it is
        // attached to the activity's content before the load starts.
        FrameLayout bannerContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams containerLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.setLayoutParams(containerLayout);
        holder.addView(bannerContainer, EncodedStrings.decode(new byte[]{}, 155));
        adConfig.supportDeeplink = true;
        // The image size asked for, 640 by 100, is separate from the view size computed below.
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // the banner keeps a 360:54 width-to-height ratio
        adConfig.viewWidth = ScreenUtils.getWidth(activity, this.widthPercent);
        // Example: a short side of 1080 at 100 percent gives viewWidth 1080 and viewHeight
        // 1080*54/360 = 162; the integer division rounds down.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(activity);

        MMAdBanner mmBanner = new MMAdBanner(activity, entry.getAdId());
        // onCreate is called on the new banner before load.
        mmBanner.onCreate();
        mmBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // markLoaded keeps a closed request closed, so for a request destroyed while
                // loading the check below is false. The else branch then logs, and that posts
                // nothing because destroy already marked the request ended.
                entry.markLoaded();
                if (entry.getState() == AdRequest.STATE_LOADED) {
                    if (list != null && list.size() > 0) {
                        Logger.i(EncodedStrings.decode(new byte[]{}, 162), EncodedStrings.decode(new byte[]{}, 232));
                        // Only the first banner of the list is shown.
                        MiMoBannerAgent.showAd(MiMoBannerAgent.this, entry, list.get(0));
                    } else {
                        Logger.e(EncodedStrings.decode(new byte[]{}, 181), EncodedStrings.decode(new byte[]{}, 146));
                        // A null or empty list counts as a failure, which ends an unshown request
                        // with result 1.
                        entry.log(EncodedStrings.decode(new byte[]{}, 223), EncodedStrings.decode(new byte[]{}, 183), "", "");
                    }
                } else {
                    entry.log(EncodedStrings.decode(new byte[]{}, 0), EncodedText.decode(new byte[]{}, 55), "", "");
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // Joins the SDK's error code, external code and message into one log line.
                String errS = EncodedText.decode(new byte[]{}, 249) + error.errorCode + EncodedStrings.decode(new byte[]{}, 59) + error.externalErrorCode + EncodedStrings.decode(new byte[]{}, 11) + error.errorMessage;
                Logger.e(EncodedText.decode(new byte[]{}, 86), errS);
                entry.log(EncodedText.decode(new byte[]{}, 178), "", "" + error.errorCode, EncodedStrings.decode(new byte[]{}, 241) + error.externalErrorCode + EncodedStrings.decode(new byte[]{}, 191) + error.errorMessage);
            }
        });
        // Stored under the request id so removeAd, removeAllBanners and clearTimeOutAd can find
        // both the banner and its container.
        this.banners.put(entry.getId(), mmBanner);
        this.containers.put(entry.getId(), bannerContainer);
    }

    @Override
    public void loadAd(AdRequest entry) {
    }

    @Override
    public void openAd(AdRequest entry, ActivityHolder holder) {
        // Only defers to schedule; the holder is what loadBanner attaches the container to.
        schedule(entry, holder);
    }

    @Override
    public void closeAd(AdRequest entry) {
        removeAd(entry);
    }

    @Override
    public void clearTimeOutAd(int adTag) {
        // adTag equals the request id. Removing a missing SparseArray key does nothing and
        // removeView ignores null, so a tag that was never loaded passes without error.
        this.banners.remove(adTag);
        ViewUtils.removeView(this.containers.get(adTag));
        this.containers.remove(adTag);
    }
}
