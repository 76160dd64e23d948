/*
 * Adds an empty square FrameLayout to the current activity's decor view, above its content, and
 * returns it for callers to fill. The name is stored as the view tag, so the container can be
 * found later with findViewWithTag.
 */
package sdk.core.util.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sdk.core.widget.util.ContextHolder;

/** Puts a small floating container, tagged with a name, over the current activity's window. */
public final class FloatingContainer {
    private static final FloatingContainer INSTANCE = new FloatingContainer();

    public static FloatingContainer getInstance() {
        return INSTANCE;
    }

    /** The container, or null without a current activity. */
    public FrameLayout create(String name) {
        Activity activity = ContextHolder.getInstance().getActivity();
        if (activity == null) {
            return null;
        }
        FrameLayout layout = new FrameLayout(activity);
        layout.setTag(name);
        // Converts 48 dp to pixels, so at density 2.0 the side is 96 px; each call adds another
        // container.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout,
                new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
        return layout;
    }
}
