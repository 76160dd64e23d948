/*
 * Resolves the activity from ContextHolder on every call, so it always follows whichever activity
 * was registered last.
 */
package ads.nativebridge.core.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sdk.core.widget.util.ContextHolder;

/** The holder that ads attach to: the current activity's content, over the game view. */
public class ActivityHolder implements AdHolder {

    @Override
    public Activity getActivity() {
        return ContextHolder.getInstance().getActivity();
    }

    @Override
    public void bindView(View view, String adId) {
        Activity activity = getActivity();
        // A view that already has a parent is skipped, so attaching the same view twice is a no-op
        // rather than addView's IllegalStateException.
        if (activity == null || view.getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view's own layout params are kept; a view without any fills the content view.
        content.addView(view, lp != null ? lp : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addView(View view, String adId) {
        bindView(view, adId);
    }

    public void onShow(View view, String adId) {
        bindView(view, adId);
    }
}
