/*
 * Runs a registration screen that collects a username, password, confirmation and an identity
 * code, then submits them through the AccountService singleton. onCreate binds the views and
 * creates the handler before bindListeners, because every watcher and click listener posts to that
 * handler. The watchers debounce per-field checks held by the base class, and the code watcher
 * also stores codeCheckResult, which submitRegistration reads later. Submission validates fields
 * in a fixed order, shows a progress dialog and reports the outcome on the handler.
 */
package com.account;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.yh.jywo.mi.R;

import lib.core.util.text.strings.StringDecoder;
import lib.core.util.text.strings.TextDecoder;
import lib.app.base.screens.AccountService;
import lib.app.base.screens.AccountBaseActivity;

public class RegisterActivity extends AccountBaseActivity {

	public ImageView backButton;
	public EditText phoneInput;
	public EditText passwordInput;
	public EditText confirmInput;
	public EditText codeInput;
	public ImageView submitButton;

	/**
	 * Used as the log tag, read by the inner watcher through getTag.
	 */
	public String tag = StringDecoder.decode(new byte[]{}, 146);

	/**
	 * These static accessors let the anonymous listeners reach instance members.
	 */
	public static EditText getPasswordInput(RegisterActivity activity) {
		return activity.passwordInput;
	}

	public static void triggerSubmit(RegisterActivity activity) {
		activity.submitRegistration();
	}

	public static String getTag(RegisterActivity activity) {
		return activity.tag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rsv);
		backButton = findViewById(R.id.itg);
		phoneInput = findViewById(R.id.a6s);
		passwordInput = findViewById(R.id.zw_);
		confirmInput = findViewById(R.id.orc);
		codeInput = findViewById(R.id.lho);
		submitButton = findViewById(R.id.tv_realname_login);
		// A no-argument Handler binds to the looper of the thread running onCreate, so posted
		// checks and results run there.
		handler = new Handler();
		bindListeners();
	}

	// Each field schedules its check 3 seconds after the last edit.
	public final void bindListeners() {
		phoneInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Log.i(getTag(RegisterActivity.this), TextDecoder.decode(new byte[]{}, 248) + s.toString().trim());
				// Removing before re-posting means only the last edit fires; edits at 0s and 2s
				// run the check once, at 5s.
				handler.removeCallbacks(usernameCheck);
				// The check is scheduled only when the trimmed text lacks the decoded substring.
				if (!s.toString().trim().contains(TextDecoder.decode(new byte[]{}, 46)))
					handler.postDelayed(usernameCheck, 3000);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		confirmInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				handler.removeCallbacks(confirmCheck);
				// Compares untrimmed text, and schedules confirmCheck only while the two fields
				// differ.
				if (!getPasswordInput(RegisterActivity.this).getText().toString().equals(s.toString()))
					handler.postDelayed(confirmCheck, 3000);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		codeInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				handler.removeCallbacks(codeCheck);
				// codeCheckResult is recomputed on every edit, so submitRegistration sees the
				// result for the current text.
				codeCheckResult = app.module.base.validate.IdCardValidator.validateIdCard(s.toString().trim());
				if (!codeCheckResult.equals(StringDecoder.decode(new byte[]{}, 196)))
					handler.postDelayed(codeCheck, 3000);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fade is started but finish runs immediately, without waiting for it.
				ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
				finish();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
				triggerSubmit(RegisterActivity.this);
			}
		});
	}

	/**
	 * Checks run in order: empty username, password, confirmation and code, then the username
	 * substring, matching passwords and the code result. The first failure shows its message and
	 * returns, so nothing is sent.
	 */
	public final void submitRegistration() {
		String username = phoneInput.getText().toString().trim();
		if (username.length() == 0) {
			showMessage(StringDecoder.decode(new byte[]{}, 218));
			return;
		}
		String password = passwordInput.getText().toString().trim();
		if (password.length() == 0) {
			showMessage(TextDecoder.decode(new byte[]{}, 116));
			return;
		}
		String confirm = confirmInput.getText().toString().trim();
		if (confirm.length() == 0) {
			showMessage(TextDecoder.decode(new byte[]{}, 121));
			return;
		}
		String code = codeInput.getText().toString().trim();
		if (code.length() == 0) {
			showMessage(TextDecoder.decode(new byte[]{}, 214));
			return;
		}
		if (!username.contains(TextDecoder.decode(new byte[]{}, 93))) {
			showMessage(TextDecoder.decode(new byte[]{}, 29));
			return;
		}
		if (!password.equals(confirm)) {
			showMessage(StringDecoder.decode(new byte[]{}, 130));
			return;
		}
		// Any result other than the decoded success value is shown to the user as is.
		if (!codeCheckResult.equals(StringDecoder.decode(new byte[]{}, 255))) {
			showMessage(codeCheckResult);
			return;
		}
		loadingDialog = ProgressDialog.show(RegisterActivity.this, "", StringDecoder.decode(new byte[]{},
				10));
		AccountService.getInstance().register(username, password, code,
				new AccountService.Callback() {
			@Override
			public void onResult(final int result, final String message, final int value) {
				// Posting to the handler keeps dialog dismissal and messages on the handler's
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						// A result of 0 means success; any other value shows the decoded prefix
						// followed by the service's message.
						if (result == 0) {
							showMessage(StringDecoder.decode(new byte[]{}, 182));
							// The one-second delay leaves the success message visible before the
							// account is saved and the screen closes.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
                                    AccountBaseActivity.accounts.saveLastAccount(username);
									finish();
								}
							}, 1000);
						} else {
							showMessage(TextDecoder.decode(new byte[]{}, 57) + message);
						}
					}
				});
			}
		});
	}
}
