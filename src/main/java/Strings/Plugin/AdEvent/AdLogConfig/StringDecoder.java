package Strings.Plugin.AdEvent.AdLogConfig;

import Strings.Plugin.AdEvent.StringDecoder.AdCallback;
import Strings.Plugin.AdEvent.StringDecoder.AdEntry;

public abstract class StringDecoder extends StringDecoder2 {
    /**
     * Only this method takes an AdCallback; decode and release take the AdEntry alone.
     */
    public abstract void decodeAsync(AdEntry kKer, AdCallback callback);

    public abstract void decode(AdEntry kKer);

    public abstract void release(AdEntry kKer);
}
