/*
 * A minimal contract for whatever supplies the current activity and attaches ad views to it.
 */
package ads.nativebridge.core.model;

import android.app.Activity;
import android.view.View;

public interface AdHolder {
    public Activity getActivity();
    public void bindView(View view, String adId);
}
