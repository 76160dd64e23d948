package Strings.Plugin.AdEvent.AdLogConfig;

import Strings.Plugin.AdEvent.StringDecoder.AdEntry;

/**
 * Concrete subclasses must implement all three config operations on an AdEntry.
 */
public abstract class AdConfig extends StringDecoder2 {
    public abstract void applyConfig(AdEntry kKer);

    public abstract void loadConfig(AdEntry kKer);

    public abstract void saveConfig(AdEntry kKer);
}
