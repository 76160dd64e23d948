/*
 * Abstract interstitial contract built on BaseAgent. It holds no state, so the order in which the
 * steps are called is left to subclasses and their callers.
 */
package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.AdRequest;

/**
 * Subclasses must implement all six operations; each takes only the ad request.
 */
public abstract class IntersitialAgent extends BaseAgent {
    public abstract void showAd(AdRequest request);

    public abstract void checkAd(AdRequest request);

    public abstract void openAd(AdRequest request);

    public abstract void destroyAd(AdRequest request);

    public abstract void loadAd(AdRequest request);

    public abstract void closeAd(AdRequest request);
}
