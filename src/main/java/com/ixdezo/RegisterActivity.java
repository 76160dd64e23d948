/*
 * Drives a registration screen: onCreate binds the views and calls setupListeners, which attaches
 * delayed text checks, the close and register click handlers, and then setupAgreementLink to make
 * two ranges of the agreement text clickable. Both buttons require the agreement box to be ticked,
 * and otherwise show a dialog that can tick it and carry on. register validates the fields in a
 * fixed order and stops at the first failure, then submits through AccountApi; on a zero result
 * code it saves the username and closes the screen after two staged one-second delays. The
 * handler, check runnables, codeCheckResult, loadingDialog, accounts and showMessage are inherited
 * from BaseActivity.
 */
package com.ixdezo;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yh.jywo.mi.R;

import sdk.core.core.util.util.StringDecoder;
import sdk.core.core.util.util.StringDecoder2;
import sdk.lib.core.core.util.PolicyPages;
import sdk.lib.sdk.user.AccountApi;
import sdk.lib.sdk.user.BaseActivity;
import sdk.lib.sdk.user.PhoneUtils;

public class RegisterActivity extends BaseActivity {
    public ImageView closeButton;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public EditText realNameEdit;
    public EditText phoneEdit;
    public ImageView realNameRegisterButton;
    public TextView agreementText;
    public CheckBox agreeCheckBox;
    /**
     * Tag for the Log.i call that records each edit of the username field.
     */
    public String logTag = StringDecoder2.decode(new byte[]{}, 74);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3o);

        closeButton = findViewById(R.id.itg);
        usernameEdit = findViewById(R.id.a6s);
        passwordEdit = findViewById(R.id.zw_);
        confirmPasswordEdit = findViewById(R.id.orc);
        realNameEdit = findViewById(R.id.rmp);
        phoneEdit = findViewById(R.id.lho);
        realNameRegisterButton = findViewById(R.id.tv_realname_register);
        agreementText = findViewById(R.id.tv_agreement);
        agreeCheckBox = findViewById(R.id.ia1);
        // The handler must exist before setupListeners runs, because every watcher and the
        // register callback post their work to it.
        handler = new Handler();

        setupListeners();
    }

    public final void setupListeners() {
        // Each field is re-checked 3 seconds after the user stops typing.
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(logTag, StringDecoder.decode(new byte[]{}, 117) + editable.toString().trim());
                // Cancelling the pending check first means fast typing keeps pushing the check
                // back, so it runs once, 3 seconds after the last edit, and a later valid edit
                // cancels it without scheduling a new one.
                handler.removeCallbacks(usernameCheckRunnable);
                // The check is scheduled only when the trimmed username lacks the decoded
                // substring, which is the same kind of test register applies before submitting.
                if (!editable.toString().trim().contains(StringDecoder2.decode(new byte[]{}, 201))) {
                    handler.postDelayed(usernameCheckRunnable, 3000L);
                }
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(passwordCheckRunnable);
                // This compares untrimmed text while register compares trimmed text, so a
                // confirmation of "abc " against "abc" schedules a check here but passes in
                // register.
                if (!passwordEdit.getText().toString().equals(editable.toString())) {
                    handler.postDelayed(passwordCheckRunnable, 3000L);
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(phoneCheckRunnable);
                // The result is stored on every phone edit, not only when the delayed check fires,
                // so register always reads the verdict for the latest phone text.
                codeCheckResult = PhoneUtils.checkPhone(editable.toString().trim());
                if (!codeCheckResult.equals(StringDecoder2.decode(new byte[]{}, 70))) {
                    handler.postDelayed(phoneCheckRunnable, 3000L);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fade from transparent to opaque over 300 ms is visual feedback only and
                // starts before the agreement check, so it plays whichever branch follows.
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
                if (!agreeCheckBox.isChecked()) {
                    // Closing is gated on the agreement box: the neutral button dismisses and
                    // keeps the screen open, while the positive button ticks the box and then
                    // closes.
                    new AlertDialog.Builder(RegisterActivity.this).
                            setTitle(StringDecoder.decode(new byte[]{}, 45)).
                            setMessage(StringDecoder.decode(new byte[]{}, 13)).
                            setCancelable(false).setNeutralButton(StringDecoder2.decode(new byte[]{}, 125), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setPositiveButton(StringDecoder2.decode(new byte[]{}, 156), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    agreeCheckBox.setChecked(true);
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            }).create().show();
                    // Returning here keeps finish from running while the dialog is still open; the
                    // dialog's own buttons decide whether the screen closes.
                    return;
                }
                finish();
            }
        });

        realNameRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
                if (!agreeCheckBox.isChecked()) {
                    // Same gate as the close button, but the positive button continues into
                    // register, so a user who accepts here does not have to tap register again.
                    new AlertDialog.Builder(RegisterActivity.this).
                            setTitle(StringDecoder2.decode(new byte[]{}, 16)).
                            setMessage(StringDecoder2.decode(new byte[]{}, 124)).
                            setCancelable(false).setNeutralButton(StringDecoder.decode(new byte[]{}, 18), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setPositiveButton(StringDecoder.decode(new byte[]{}, 82), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    agreeCheckBox.setChecked(true);
                                    dialogInterface.dismiss();
                                    register();
                                }
                            }).create().show();
                    return;
                }
                register();
            }
        });

        setupAgreementLink();
    }

    public final void setupAgreementLink() {
        // The builder starts from the view's plain string, so any spans already on the text are
        // dropped and replaced by the two below.
        SpannableStringBuilder ssb = new SpannableStringBuilder(agreementText.getText().toString());

        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PolicyPages.getInstance().openUserAgreement();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PolicyPages.getInstance().openPrivacyPolicy();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        // Each span covers four characters, 6 to 9 and 11 to 14, with character 10 left between
        // them; the agreement text must be at least 15 characters long, or setSpan throws.
        ssb.setSpan(userSpan, 6, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(privacySpan, 11, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView does not send taps to ClickableSpan, so neither
        // policy page would open.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(ssb);
    }

    /**
     * Checks run in this order: five empty-field checks, the username substring check, the
     * password match, then the stored phone result; the first failure shows its message and no
     * request is sent.
     */
    public final void register() {
        String username = usernameEdit.getText().toString().trim();
        if (username.length() == 0) {
            showMessage(StringDecoder.decode(new byte[]{}, 255));
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            showMessage(StringDecoder.decode(new byte[]{}, 114));
            return;
        }
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showMessage(StringDecoder2.decode(new byte[]{}, 55));
            return;
        }
        String realName = realNameEdit.getText().toString().trim();
        if (realName.length() == 0) {
            showMessage(StringDecoder.decode(new byte[]{}, 28));
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            showMessage(StringDecoder.decode(new byte[]{}, 206));
            return;
        }
        if (!username.contains(StringDecoder2.decode(new byte[]{}, 58))) {
            showMessage(StringDecoder.decode(new byte[]{}, 141));
            return;
        }
        if (!password.equals(confirmPassword)) {
            showMessage(StringDecoder2.decode(new byte[]{}, 214));
            return;
        }
        // The phone check result is shown as-is unless it reports success.
        if (!codeCheckResult.equals(StringDecoder.decode(new byte[]{}, 136))) {
            showMessage(codeCheckResult);
            return;
        }
        // The empty title leaves just the message showing; the dialog stays up until the server
        // callback dismisses it.
        loadingDialog = ProgressDialog.show(this, "", StringDecoder.decode(new byte[]{}, 245));
        AccountApi.getClient().submitRegister(username, password, realName, phone, new AccountApi.RegisterCallback() {
            @Override
            public void onResult(final int code, final String message, final int value) {
                // The progress dialog is dismissed as soon as the result arrives, before the
                // one-second pause, so the screen sits idle briefly before any message appears.
                loadingDialog.dismiss();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as a successful registration; any other code shows a
                        // fixed prefix followed by the server's message, and the screen stays open
                        // so the user can retry.
                        if (code == 0) {
                            showMessage(StringDecoder.decode(new byte[]{}, 162));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Saving the username happens one second after the success
                                    // message, about two seconds after the server result, and
                                    // finish follows straight after so the account is stored
                                    // before the screen closes.
                                    accounts.saveAccount(username);
                                    finish();
                                }
                            }, 1000L);
                            return;
                        }
                        showMessage(StringDecoder.decode(new byte[]{}, 98) + message);
                    }
                }, 1000L);
            }
        });
    }
}
