/*
 * Abstract message-ad contract on BaseAgent with no state of its own; it adds a fetch step
 * alongside the load, check, show and destroy steps.
 */
package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.AdRequest;

/**
 * Each abstract method takes one AdRequest.
 */
public abstract class MsgAgent extends BaseAgent {
    public abstract void fetchAd(AdRequest request);

    public abstract void loadAd(AdRequest request);

    public abstract void checkAd(AdRequest request);

    public abstract void showAd(AdRequest request);

    public abstract void destroyAd(AdRequest request);
}
