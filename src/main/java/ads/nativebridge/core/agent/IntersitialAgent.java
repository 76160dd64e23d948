package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.AdEntry2;

/**
 * Subclasses must implement all six operations; each takes only the ad request.
 */
public abstract class IntersitialAgent extends BaseAgent {
    public abstract void showAd(AdEntry2 kKer);

    public abstract void checkAd(AdEntry2 kKer);

    public abstract void openAd(AdEntry2 kKer);

    public abstract void destroyAd(AdEntry2 kKer);

    public abstract void loadAd(AdEntry2 kKer);

    public abstract void closeAd(AdEntry2 kKer);
}
