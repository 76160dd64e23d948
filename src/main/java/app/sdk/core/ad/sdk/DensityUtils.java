/*
 * Scales by the display's density. dp2px adds 0.5 before the int cast to round to the nearest
 * pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
package app.sdk.core.ad.sdk;

import android.content.Context;

/** Converts between dp, sp and pixels for the ad views. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
