/*
 * Builds a one-button AlertDialog from the privacy title and policy strings; when firstLaunch is
 * true it cannot be cancelled, so back presses and outside touches leave it open and only OK
 * closes it.
 */
package sdk.base.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.yh.jywo.mi.R;

/** Shows the privacy policy; on a first launch it must be confirmed before it closes. */
public class PrivacyView {
    private final Activity activity;

    public PrivacyView(Activity activity) {
        this.activity = activity;
    }

    public void show(boolean firstLaunch) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_policy)
                .setCancelable(!firstLaunch)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
