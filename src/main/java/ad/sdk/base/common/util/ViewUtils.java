/*
 * Detaches a view from its ViewGroup parent, doing nothing for a null view, a view with no parent,
 * or a parent that is not a ViewGroup.
 */
package ad.sdk.base.common.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeFromParent(View view) {
        removeView(view);
    }
}
