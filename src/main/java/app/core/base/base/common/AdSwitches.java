package app.core.base.base.common;

/**
 * 开关配置，由 Builder 构建
 */
public final class SdkManager2 {

    public final boolean bannerEnabled;
    public final boolean interstitialEnabled;

    public SdkManager2(Builder builder) {
        bannerEnabled = builder.bannerEnabled;
        interstitialEnabled = builder.interstitialEnabled;
    }

    public static final class Builder {
        public boolean bannerEnabled = false;
        public boolean interstitialEnabled = true;
        public boolean splashEnabled = true;
        public boolean nativeEnabled = true;
        public boolean videoEnabled = true;
        public boolean offerwallEnabled = true;

        public Builder setBannerEnabled(boolean bannerEnabled) {
            this.bannerEnabled = bannerEnabled;
            return this;
        }

        public Builder disableInterstitial() {
            interstitialEnabled = false;
            return this;
        }

        public Builder disableVideo() {
            videoEnabled = false;
            return this;
        }

        public SdkManager2 build() {
            return new SdkManager2(this);
        }
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }
}
