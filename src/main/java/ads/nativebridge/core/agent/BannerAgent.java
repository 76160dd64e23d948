/*
 * Abstract banner contract that MiMoBannerAgent implements; the holder passed to openAd is where
 * the banner gets attached, and clearTimeOutAd comes from BaseAgent.
 */
package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;

public abstract class BannerAgent extends BaseAgent {
    /**
     * Only openAd takes the holder; loadAd and closeAd take the ad request alone.
     */
    public abstract void openAd(AdRequest request, ActivityHolder holder);

    public abstract void loadAd(AdRequest request);

    public abstract void closeAd(AdRequest request);
}
