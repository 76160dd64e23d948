package ad.sdk.base.common.core;

/** The banner's width settings, in percent of the screen's short side: the wanted one and the most. */
public class AdSdkHolder {
    private final int timeout;
    private final int maxTimeout;

    public AdSdkHolder(int timeout, int maxTimeout) {
        this.timeout = timeout;
        this.maxTimeout = maxTimeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxTimeout() {
        return maxTimeout;
    }
}
