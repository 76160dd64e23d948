package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.AdEntry2;

/**
 * Each abstract method takes one AdEntry.
 */
public abstract class MsgAgent extends BaseAgent {
    public abstract void fetchAd(AdEntry2 kKer);

    public abstract void loadAd(AdEntry2 kKer);

    public abstract void checkAd(AdEntry2 kKer);

    public abstract void showAd(AdEntry2 kKer);

    public abstract void destroyAd(AdEntry2 kKer);
}
