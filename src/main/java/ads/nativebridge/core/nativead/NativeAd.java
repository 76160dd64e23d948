package ads.nativebridge.core.nativead;

import ads.nativebridge.core.model.AdEntry2;

/** A loaded native ad: its texts and images, and the ad request it answers. */
public class NativeAd {
    private final AdEntry2 config;

    public NativeAd(AdEntry2 config) {
        this.config = config;
    }

    public AdEntry2 getConfig() {
        return config;
    }
}
