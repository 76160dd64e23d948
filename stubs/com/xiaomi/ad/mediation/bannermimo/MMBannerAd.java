// Stand-in for the MiMo ad SDK (not part of this repository): a loaded banner. show() puts an
// empty view of the configured size into the banner container; nothing is drawn in it.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        View view = new View(container.getContext());
        view.setOnClickListener(v -> listener.onAdClicked());
        container.addView(view, new FrameLayout.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();
    }
}
