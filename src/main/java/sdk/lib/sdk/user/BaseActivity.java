/*
 * Exposes three of the parent's check runnables under public names. They are captured when the
 * field initializers run, right after the parent constructor.
 */
package sdk.lib.sdk.user;

import com.yh.jywo.mi.R;

import lib.app.base.screens.AccountBaseActivity;

/** The real-name screens' base: the account screens' base with the names of their checks. */
public class BaseActivity extends AccountBaseActivity {
    public final Runnable usernameCheckRunnable = usernameCheck;
    public final Runnable passwordCheckRunnable = confirmCheck;
    public final Runnable phoneCheckRunnable = codeCheck;
}
