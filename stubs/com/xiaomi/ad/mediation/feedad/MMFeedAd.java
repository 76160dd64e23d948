// Stand-in for the MiMo ad SDK's native (feed) ad (not part of this repository). A load delivers
// one ad with no content, unless a test's own call has set the ad the network delivers next.
package com.xiaomi.ad.mediation.feedad;

import android.graphics.Bitmap;

public class MMFeedAd {
    private static MMFeedAd next;

    public String title = "";
    public String description = "";
    public String callToAction = "";
    public Bitmap image;

    public static void setNextAd(MMFeedAd ad) {
        next = ad;
    }

    public static MMFeedAd load(String tagId) {
        MMFeedAd ad = next != null ? next : new MMFeedAd();
        next = null;
        return ad;
    }
}
