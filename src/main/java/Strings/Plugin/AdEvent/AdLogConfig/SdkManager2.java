package Strings.Plugin.AdEvent.AdLogConfig;

import Strings.Plugin.AdEvent.StringDecoder.AdEntry;

/**
 * Inherited timer(int) throws unless overridden; each abstract method takes one AdEntry.
 */
public abstract class SdkManager2 extends StringDecoder2 {
    public abstract void initSdk(AdEntry kKer);

    public abstract void stopSdk(AdEntry kKer);

    public abstract void pauseSdk(AdEntry kKer);

    public abstract void startSdk(AdEntry kKer);

    public abstract void resumeSdk(AdEntry kKer);
}
