/*
 * An immutable pair of ints; the class itself does not cap percent at maxPercent, so callers such
 * as MiMoBannerAgent.init do that.
 */
package ad.sdk.base.common.core;

/** The banner's width settings, in percent of the screen's short side: the wanted one and the most. */
public class BannerWidth {
    private final int percent;
    private final int maxPercent;

    public BannerWidth(int percent, int maxPercent) {
        this.percent = percent;
        this.maxPercent = maxPercent;
    }

    public int getPercent() {
        return percent;
    }

    public int getMaxPercent() {
        return maxPercent;
    }
}
