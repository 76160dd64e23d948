/*
 * Always returns the same shared BannerWidth of 100 percent with a 100 percent cap, whatever
 * application is passed.
 */
package ad.sdk.base.common.core;

import android.app.Application;

/** Hands the banner agent its width settings. */
public final class BannerSettings {
    private static final BannerWidth WIDTH = new BannerWidth(100, 100);

    private BannerSettings() {
    }

    public static BannerWidth getBannerWidth(Application application) {
        return WIDTH;
    }
}
