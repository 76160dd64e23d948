// Stand-in for the MiMo ad SDK (not part of this repository): a banner request. A load delivers
// one banner with no content.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String tagId;

    public MMAdBanner(Activity activity, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
        Log.i("MMAdBanner", "create " + tagId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }
}
