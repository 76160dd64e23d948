/*
 * A base Activity for account screens: subclasses post the check runnables on handler to show a
 * toast later and record accounts through the shared static Accounts. The codeCheck runnable reads
 * codeCheckResult when it runs, not when it is posted, so the field must be set before that check
 * fires.
 */
package lib.app.base.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.yh.jywo.mi.R;

import app.common.io.files.prefs.PrefsStore;

/** The account screens' base: the delayed field checks, the progress dialog, messages and the account store. */
public class AccountBaseActivity extends Activity {
    /** The accounts registered on this device (the last one is offered at the next login). */
    public static final Accounts accounts = new Accounts();

    /**
     * Null until assigned; this class never creates it.
     */
    public Handler handler;
    /** The code field's check result: its success marker or the message to show. */
    public String codeCheckResult = "";
    public ProgressDialog loadingDialog;
    /**
     * Each runnable reads its string resource when it runs, so the message follows the current
     * locale.
     */
    public final Runnable usernameCheck = () -> showMessage(getString(R.string.check_username));
    public final Runnable confirmCheck = () -> showMessage(getString(R.string.check_confirm));
    public final Runnable codeCheck = () -> showMessage(codeCheckResult);

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public static final class Accounts {
        /** The app's prefs key of the last account registered, shown again on the login screen. */
        public static final String LAST = "last_account";

        public void saveLastAccount(String account) {
            // Written through PrefsStore, which needs the init it gets in the application's
            // onCreate.
            PrefsStore.putString(LAST, account);
        }

        public void saveAccount(String account) {
            // Saving an account only records it as the last one; no list of accounts is kept here.
            saveLastAccount(account);
        }
    }
}
