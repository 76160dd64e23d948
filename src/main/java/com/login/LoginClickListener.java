/*
 * Handles a click on the login button. It fades the clicked view in, checks that both trimmed text
 * fields are non-empty, shows an indeterminate progress dialog and hands the inputs to
 * LoginManager. On success, AppClient moves to the main screen with the returned player. On
 * failure, the message goes to the activity's error display.
 */
package com.login;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.view.View;

import sdk.module.account.auth.LoginManager;
import sdk.util.common.text.codec.TextDecoder;

public class LoginClickListener implements View.OnClickListener {
    public final RealNameLoginActivity activity;

    public LoginClickListener(RealNameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        objectAnimator.setDuration(300L);
        objectAnimator.start();
        // The fade-in always plays, but when getCanProceed is false nothing else happens.
        if (!RealNameLoginActivity.getCanProceed(this.activity)) {
            return;
        }
        // Input is trimmed, so whitespace-only text counts as empty, and both empty checks show
        // the same message.
        String password = RealNameLoginActivity.getPasswordInput(this.activity).getText().toString().trim();
        if (password.length() == 0) {
            this.activity.showMessage(TextDecoder.decode(new byte[]{}, 130));
            return;
        }
        String account = RealNameLoginActivity.getAccountInput(this.activity).getText().toString().trim();
        if (account.length() == 0) {
            this.activity.showMessage(TextDecoder.decode(new byte[]{}, 130));
            return;
        }
        // The dialog is stored on the activity rather than in a local; neither callback below
        // touches it.
        this.activity.progressDialog = ProgressDialog.show(this.activity, "", TextDecoder.decode(new byte[]{}, 252), true);
        LoginManager.getInstance().login(password, account, new LoginCallback() {
            @Override
            public void onSuccess(Player player, String message) {
                AppClient.navigateToMainActivity(LoginClickListener.this.activity, player);
            }

            @Override
            public void onFailure(String message, String code) {
                LoginClickListener.this.activity.displayErrorMessageWith(LoginClickListener.this.activity, message);
            }
        });
    }
}
