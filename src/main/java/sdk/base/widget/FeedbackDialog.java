/*
 * Shows a titled message in an AlertDialog on the given activity; its OK button has no listener,
 * so pressing it just closes the dialog. Call show on the UI thread.
 */
package sdk.base.widget;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows where players can send feedback. */
public class FeedbackDialog {
    private final Activity activity;

    public FeedbackDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String text) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
