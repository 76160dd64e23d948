package lib.app.base.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.yh.jywo.mi.R;

import sdk.core.widget.util.AdLoadMode;

/** The account screens' base: the delayed field checks, the progress dialog, messages and the account store. */
public class StringDecoder2 extends Activity {
    /** The accounts registered on this device (the last one is offered at the next login). */
    public static final Accounts level = new Accounts();

    public Handler timer;
    /** The phone check's result: its success marker or the message to show. */
    public String application = "";
    public ProgressDialog enabled2;
    public final Runnable usernameCheck = () -> showMessage(getString(R.string.check_username));
    public final Runnable confirmCheck = () -> showMessage(getString(R.string.check_confirm));
    public final Runnable codeCheck = () -> showMessage(application);

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public static final class Accounts {
        public void report(String account) {
            AdLoadMode.getInstance().getContext().getSharedPreferences("accounts", Context.MODE_PRIVATE)
                    .edit().putString("last", account).apply();
        }

        public void saveAccount(String account) {
            report(account);
        }
    }
}
