/*
 * Inflates a layout and adds it over the activity's content view, anchored at the top-left corner,
 * then places it at absolute x and y offsets and forwards clicks to a listener.
 */
package sdk.base.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A floating button: a layout put over the activity's content at a given position. */
public class FloatButton {
    private final View view;

    public FloatButton(Activity activity, int layoutId, int viewId) {
        // Inflating with no parent drops the root's own layout params, which is why the params
        // below are built by hand.
        view = activity.getLayoutInflater().inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    }

    public void setPosition(int x, int y) {
        view.setX(x);
        view.setY(y);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
