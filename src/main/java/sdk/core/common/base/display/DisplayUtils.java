package sdk.core.common.base.display;

import android.content.Context;

/** Density conversions for views built in code. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
