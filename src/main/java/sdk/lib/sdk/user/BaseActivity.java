package sdk.lib.sdk.user;

import com.yh.jywo.mi.R;

import lib.app.base.screens.StringDecoder2;

/** The real-name screens' base: the account screens' base with the names of their checks. */
public class BaseActivity extends StringDecoder2 {
    public final Runnable usernameCheckRunnable = usernameCheck;
    public final Runnable passwordCheckRunnable = confirmCheck;
    public final Runnable phoneCheckRunnable = codeCheck;
}
