/*
 * Abstract splash contract on BaseAgent. start receives the app key, type, ad key and tag as plain
 * strings, and closeAd takes no request argument.
 */
package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;

public abstract class SplashAgent extends BaseAgent {
    /**
     * Public and not set here, so it is set by the adapter before start.
     */
    public InitAgent initAgent;

    public abstract void closeAd();

    public abstract void openAd(AdRequest request, ActivityHolder holder);

    public abstract void start(String appKey, String type, String adKey, String tag);

    public abstract void checkAd(AdRequest request);
}
