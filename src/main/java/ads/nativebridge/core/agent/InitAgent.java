/*
 * Base for SDK init agents: initAd starts an init from an ad source config, and subclasses record
 * completion in the public inited flag.
 */
package ads.nativebridge.core.agent;

import ads.nativebridge.core.model.AdSourceConfig;

public abstract class InitAgent {
    /**
     * Defaults to false until set.
     */
    public boolean inited;

    public abstract void initAd(AdSourceConfig config, AdCallbacks callback);

    /**
     * Declares no methods; any class may implement it.
     */
    public static abstract interface AdCallbacks {}
}
