package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdEntry2;

public abstract class BannerAgent extends BaseAgent {
    /**
     * Only openAd takes the holder; loadAd and closeAd take the ad request alone.
     */
    public abstract void openAd(AdEntry2 kKer, ActivityHolder holder);

    public abstract void loadAd(AdEntry2 kKer);

    public abstract void closeAd(AdEntry2 kKer);
}
