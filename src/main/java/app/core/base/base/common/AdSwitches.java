/*
 * Holds ad on/off flags fixed at construction from a mutable Builder; only the banner and
 * interstitial flags are copied into the built object, and the Builder's other flags stay on the
 * Builder.
 */
package app.core.base.base.common;

/**
 * 开关配置，由 Builder 构建
 */
public final class AdSwitches {

    public final boolean bannerEnabled;
    public final boolean interstitialEnabled;

    /**
     * Reads the Builder's fields once, so changing the Builder after build() does not affect this
     * instance.
     */
    public AdSwitches(Builder builder) {
        bannerEnabled = builder.bannerEnabled;
        interstitialEnabled = builder.interstitialEnabled;
    }

    public static final class Builder {
        /**
         * Banner starts off and every other flag starts on; setBannerEnabled can switch banner
         * either way, while the disable methods only switch their flag off.
         */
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

        public AdSwitches build() {
            return new AdSwitches(this);
        }
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }
}
