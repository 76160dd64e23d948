/*
 * Converts pixel widths to density-independent units using the display density from the shared
 * application context.
 */
package ads.nativebridge.model.core;

import ads.nativebridge.core.model.AdSourceConfig;
import sdk.core.widget.util.ContextHolder;

/** Sizes for the ad layouts. */
public final class SizeCalculator {
    private SizeCalculator() {
    }

    /** A width in pixels as dp, the unit the ad source's sizes are given in. */
    public static int scale(AdSourceConfig config, int widthPx) {
        // For example, 1080 px at density 3.0 gives 360. Math.round rounds to the nearest whole
        // unit.
        float density = ContextHolder.getInstance().getContext().getResources().getDisplayMetrics().density;
        return Math.round(widthPx / density);
    }
}
