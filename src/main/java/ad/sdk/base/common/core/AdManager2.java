package ad.sdk.base.common.core;

import android.app.Application;

/** Hands the ad agents their settings. */
public final class AdManager2 {
    private static final AdSdkHolder HOLDER = new AdSdkHolder(100, 100);

    private AdManager2() {
    }

    public static AdSdkHolder getSdkHolder(Application application) {
        return HOLDER;
    }
}
