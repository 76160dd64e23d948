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
        if (!RealNameLoginActivity.getCanProceed(this.activity)) {
            return;
        }
        String trim = RealNameLoginActivity.getPasswordInput(this.activity).getText().toString().trim();
        if (trim.length() == 0) {
            RealNameLoginActivity realNameLoginActivity = this.activity;
            realNameLoginActivity.showMessage(TextDecoder.decode(new byte[]{}, 130));
            return;
        }
        String trim2 = RealNameLoginActivity.getLoginButton(this.activity).getText().toString().trim();
        if (trim2.length() == 0) {
            RealNameLoginActivity realNameLoginActivity2 = this.activity;
            realNameLoginActivity2.showMessage(TextDecoder.decode(new byte[]{}, 130));
            return;
        }
        RealNameLoginActivity realNameLoginActivity3 = this.activity;
        realNameLoginActivity3.progressDialog = ProgressDialog.show(realNameLoginActivity3, "", TextDecoder.decode(new byte[]{}, 252), true);
        LoginManager.getInstance().login(trim, trim2, new LoginCallback() {
            @Override
            public void onSuccess(Player nativeBridge, String str) {
                AppClient.navigateToMainActivity(LoginClickListener.this.activity, nativeBridge);
            }

            @Override
            public void onFailure(String str, String str2) {
                RealNameLoginActivity realNameLoginActivity = LoginClickListener.this.activity;
                realNameLoginActivity.displayErrorMessageWith(realNameLoginActivity, str);
            }
        });
    }
}
