/*
 * Login screen. onCreate fills the account field with the last account saved in PrefsStore and
 * wires the submit button to LoginClickListener. Two register buttons open two different
 * RegisterActivity classes. progressDialog is public so that AppClient and displayErrorMessageWith
 * can dismiss it, and getCanProceed reads it to block a second login while it shows.
 */
package com.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.yh.jywo.mi.R;

import app.common.io.files.prefs.PrefsStore;
import lib.app.base.screens.AccountBaseActivity;

/** The account login screen: account and password, login, and the two register screens. */
public class RealNameLoginActivity extends AccountBaseActivity {
    public ProgressDialog progressDialog;
    private EditText passwordInput;
    private TextView accountInput;

    /** No second login while one is running. */
    public static boolean getCanProceed(RealNameLoginActivity activity) {
        // A dialog that exists but has been dismissed counts as idle, and so does no dialog at
        // all.
        return activity.progressDialog == null || !activity.progressDialog.isShowing();
    }

    /**
     * The static accessors expose the private input fields to code outside the activity.
     */
    public static EditText getPasswordInput(RealNameLoginActivity activity) {
        return activity.passwordInput;
    }

    public static TextView getAccountInput(RealNameLoginActivity activity) {
        return activity.accountInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realname_login);
        passwordInput = findViewById(R.id.login_password);
        accountInput = findViewById(R.id.login_account);
        // An empty string is the default when no account was saved.
        accountInput.setText(PrefsStore.getString(AccountBaseActivity.Accounts.LAST, ""));
        findViewById(R.id.login_submit).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.login_register).setOnClickListener(
                v -> startActivity(new Intent(this, com.account.RegisterActivity.class)));
        findViewById(R.id.login_realname_register).setOnClickListener(
                v -> startActivity(new Intent(this, com.ixdezo.RegisterActivity.class)));
    }

    /**
     * Works on the activity passed in. Dismissing the dialog first makes getCanProceed true again,
     * so another login can start.
     */
    public void displayErrorMessageWith(RealNameLoginActivity activity, String message) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.showMessage(message);
    }
}
