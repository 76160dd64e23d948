/*
 * Wraps a single View fixed at construction; getView always returns that same instance.
 */
package app.sdk.ad.app;

import android.view.View;

/** The view an ad shows in, where the ad network registers its clicks. */
public class AdContainer {
    private final View view;

    public AdContainer(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
