package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.AdEntry2;

/**
 * Concrete subclasses must implement all three operations on an ad request: load, show and close.
 */
public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void loadAd(AdEntry2 kKer);

    public abstract void showAd(AdEntry2 kKer);

    public abstract void closeAd(AdEntry2 kKer);
}
