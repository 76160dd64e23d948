package Strings.Plugin.AdEvent.AdLogConfig;

import Strings.Plugin.AdEvent.StringDecoder.AdCallback;
import Strings.Plugin.AdEvent.StringDecoder.AdEntry;

public abstract class AdEntry2 extends StringDecoder2 {
    /**
     * Public and not set here, so it stays null until outside code assigns it.
     */
    public AdLoadMode timer;

    public abstract void unbind();

    public abstract void request(AdEntry kKer, AdCallback callback);

    public abstract void log(String s, String s1, String s2, String s3);

    public abstract void bind(AdEntry kKer);
}
