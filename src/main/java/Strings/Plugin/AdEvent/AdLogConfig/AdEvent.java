package Strings.Plugin.AdEvent.AdLogConfig;

import Strings.Plugin.AdEvent.StringDecoder.AdEntry;

/**
 * Subclasses must implement all six callbacks; each takes only an AdEntry argument.
 */
public abstract class AdEvent extends StringDecoder2 {
    public abstract void onAdClicked(AdEntry kKer);

    public abstract void onAdClosed(AdEntry kKer);

    public abstract void onAdRewarded(AdEntry kKer);

    public abstract void onAdFailed(AdEntry kKer);

    public abstract void onAdLoaded(AdEntry kKer);

    public abstract void onAdShown(AdEntry kKer);
}
