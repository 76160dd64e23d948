/*
 * Turns a percent into a pixel length of the display's shorter side, so the result is the same in
 * portrait and landscape.
 */
package ad.sdk.base.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The given percent of the screen's short side, in pixels. */
    public static int getWidth(Activity activity, int percent) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Example: 1080x2340 at 50 gives 1080*50/100 = 540; the integer math rounds down.
        return Math.min(dm.widthPixels, dm.heightPixels) * percent / 100;
    }
}
