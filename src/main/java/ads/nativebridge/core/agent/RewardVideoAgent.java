/*
 * Abstract rewarded-video contract on BaseAgent with no state; the inherited clearTimeOutAd does
 * nothing unless a subclass overrides it.
 */
package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.AdRequest;

/**
 * Concrete subclasses must implement all three operations on an ad request: load, show and close.
 */
public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void loadAd(AdRequest request);

    public abstract void showAd(AdRequest request);

    public abstract void closeAd(AdRequest request);
}
