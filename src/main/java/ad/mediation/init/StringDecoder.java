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
import ads.nativebridge.core.model.AdEntry2;
import ad.sdk.base.common.core.AdManager2;
import ad.sdk.base.common.core.AdSdkHolder;
import ad.sdk.base.common.util.ScreenUtils;
import ad.sdk.base.common.util.ViewUtils;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger2;

public class StringDecoder extends BannerAgent {
    public SparseArray<MMAdBanner> application = new SparseArray<>();
    public SparseArray<FrameLayout> enabled2 = new SparseArray<>();
    public SparseArray<AdEntry2> adInfoMap = new SparseArray<>();
    public int activeId = 0;
    public int timer;

    public static void showAd(StringDecoder decoder, AdEntry2 config2, MMBannerAd ad) {
        decoder.displayAd(config2, ad);
    }

    public static SparseArray getAdInfoMap(StringDecoder decoder) {
        return decoder.adInfoMap;
    }

    public void removeAd(AdEntry2 config2) {
        try {
            int key = config2.getId();
            this.application.remove(key);
            FrameLayout container = this.enabled2.get(key);
            if (container != null) {
                ViewUtils.removeView(container);
                this.enabled2.remove(key);
            }
            this.adInfoMap.remove(key);
        } catch (Exception e) {
        }
    }

    public final void displayAd(final AdEntry2 config2, MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdRenderFail(int code, String message) {
                Logger2.e2(EncodedStrings.decode(new byte[]{}, 144), EncodedText.decode(new byte[]{}, 57));
                config2.log(EncodedText.decode(new byte[]{}, 97), "", "" + code, message);
                config2.onClose();
            }

            @Override
            public void onAdShow() {
                config2.onShowStart();
                for (int i = 0; i < adInfoMap.size(); i++) {
                    int key = adInfoMap.keyAt(i);
                    AdEntry2 tempInfo = adInfoMap.get(key);
                    if (tempInfo.getId() == config2.getId()){
                        Logger2.i2(EncodedStrings.decode(new byte[]{}, 16), EncodedStrings.decode(new byte[]{}, 135) + key);
                        putAd(tempInfo);
                    }
                }
                adInfoMap.clear();
                config2.onShowEnd();
            }

            @Override
            public void onAdDismissed() {
                Logger2.i2(EncodedText.decode(new byte[]{}, 93), EncodedStrings.decode(new byte[]{}, 56));
                config2.onClose();
            }

            @Override
            public void onAdClicked() {
                Logger2.i2(EncodedStrings.decode(new byte[]{}, 113), EncodedText.decode(new byte[]{}, 193));
                config2.onClick();
            }
        });
    }
    
    public void putAd(AdEntry2 config2) {
        removeAllBanners();
        if (config2 != null){
            MMAdBanner banner = this.application.get(config2.getId());
            if (banner != null) {
                this.application.remove(config2.getId());
            }
            this.adInfoMap.put(config2.getId(), config2);
            config2.onClose();
        }
    }

    public void destroyAd(AdEntry2 config2) {
        config2.destroy();
    }

    public void removeAllBanners() {
        // walk backwards so removals do not shift the entries still to visit
        for (int i = this.application.size() - 1; i >= 0; i--) {
            int key = this.application.keyAt(i);
            this.application.remove(key);
            FrameLayout container = this.enabled2.get(key);
            if (container != null) {
                ViewUtils.removeView(container);
                this.enabled2.remove(key);
            }
        }
    }

    
    public void schedule(final AdEntry2 config2, final ActivityHolder holder) {
        Logger2.i2(EncodedText.decode(new byte[]{}, 127), EncodedStrings.decode(new byte[]{}, 209));
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(config2, holder);
            }
        }, activeId);
    }
    
    public boolean init(String... params) {
        AdSdkHolder config = AdManager2.getSdkHolder(sdk.core.widget.util.ContextHolder.getInstance().getApplication());
        this.timer = config.getTimeout();
        int maxTimer = config.getMaxTimeout();
        if (this.timer > maxTimer) this.timer = maxTimer;
        return true;
    }
    
    public void loadBanner(final AdEntry2 config2, ActivityHolder holder) {
        Activity activity = holder.getActivity();
        if (activity == null) {
            Logger2.e2(EncodedStrings.decode(new byte[]{}, 137), EncodedStrings.decode(new byte[]{}, 89));
            config2.log(EncodedStrings.decode(new byte[]{}, 57), EncodedText.decode(new byte[]{}, 84), "", "");
            return;
        }
        Logger2.i2(EncodedStrings.decode(new byte[]{}, 20), EncodedText.decode(new byte[]{}, 149));
        MMAdConfig adConfig = new MMAdConfig();
        FrameLayout bannerContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams containerLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.setLayoutParams(containerLayout);
        holder.addView(bannerContainer, EncodedStrings.decode(new byte[]{}, 155));
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // the banner keeps a 360:54 width-to-height ratio
        adConfig.viewWidth = ScreenUtils.getWidth(activity, this.timer);
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(activity);

        MMAdBanner mmBanner = new MMAdBanner(activity, config2.getAdId());
        mmBanner.onCreate();
        mmBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                config2.markLoaded();
                if (config2.getState() == AdEntry2.STATE_LOADED) {
                    if (list != null && list.size() > 0) {
                        Logger2.i2(EncodedStrings.decode(new byte[]{}, 162), EncodedStrings.decode(new byte[]{}, 232));
                        StringDecoder.showAd(StringDecoder.this, config2, list.get(0));
                    } else {
                        Logger2.e2(EncodedStrings.decode(new byte[]{}, 181), EncodedStrings.decode(new byte[]{}, 146));
                        config2.log(EncodedStrings.decode(new byte[]{}, 223), EncodedStrings.decode(new byte[]{}, 183), "", "");
                    }
                } else {
                    config2.log(EncodedStrings.decode(new byte[]{}, 0), EncodedText.decode(new byte[]{}, 55), "", "");
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String errS = EncodedText.decode(new byte[]{}, 249) + error.errorCode + EncodedStrings.decode(new byte[]{}, 59) + error.externalErrorCode + EncodedStrings.decode(new byte[]{}, 11) + error.errorMessage;
                Logger2.e2(EncodedText.decode(new byte[]{}, 86), errS);
                config2.log(EncodedText.decode(new byte[]{}, 178), "", "" + error.errorCode, EncodedStrings.decode(new byte[]{}, 241) + error.externalErrorCode + EncodedStrings.decode(new byte[]{}, 191) + error.errorMessage);
            }
        });
        this.application.put(config2.getId(), mmBanner);
        this.enabled2.put(config2.getId(), bannerContainer);
    }

    @Override
    public void loadAd(AdEntry2 config2) {
    }

    @Override
    public void openAd(AdEntry2 config2, ActivityHolder holder) {
        schedule(config2, holder);
    }

    @Override
    public void closeAd(AdEntry2 config2) {
        removeAd(config2);
    }

    @Override
    public void clearTimeOutAd(int adTag) {
        this.application.remove(adTag);
        ViewUtils.removeView(this.enabled2.get(adTag));
        this.enabled2.remove(adTag);
    }
}
