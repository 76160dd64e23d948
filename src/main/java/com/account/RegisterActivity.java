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
import lib.app.base.screens.AdLoadMode;
import lib.app.base.screens.StringDecoder2;

public class RegisterActivity extends StringDecoder2 {

	public ImageView backButton;
	public EditText phoneInput;
	public EditText passwordInput;
	public EditText confirmInput;
	public EditText codeInput;
	public ImageView submitButton;

	public String tag = StringDecoder.decode(new byte[]{}, 146);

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
		timer = new Handler();
		bindListeners();
	}

	// Each field schedules its check 3 seconds after the last edit.
	public final void bindListeners() {
		phoneInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Log.i(getTag(RegisterActivity.this), TextDecoder.decode(new byte[]{}, 248) + s.toString().trim());
				timer.removeCallbacks(usernameCheck);
				if (!s.toString().trim().contains(TextDecoder.decode(new byte[]{}, 46)))
					timer.postDelayed(usernameCheck, 3000);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		confirmInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				timer.removeCallbacks(confirmCheck);
				if (!getPasswordInput(RegisterActivity.this).getText().toString().equals(s.toString()))
					timer.postDelayed(confirmCheck, 3000);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		codeInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				timer.removeCallbacks(codeCheck);
				application = app.module.base.validate.IdCardValidator.validateIdCard(s.toString().trim());
				if (!application.equals(StringDecoder.decode(new byte[]{}, 196)))
					timer.postDelayed(codeCheck, 3000);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		if (!application.equals(StringDecoder.decode(new byte[]{}, 255))) {
			showMessage(application);
			return;
		}
		enabled2 = ProgressDialog.show(RegisterActivity.this, "", StringDecoder.decode(new byte[]{},
				10));
		AdLoadMode.getInstance().register(username, password, code,
				new AdLoadMode.Callback() {
			@Override
			public void onResult(final int result, final String statusCode, final int value) {
				timer.post(new Runnable() {
					@Override
					public void run() {
						enabled2.dismiss();
						if (result == 0) {
							showMessage(StringDecoder.decode(new byte[]{}, 182));
							timer.postDelayed(new Runnable() {
								@Override
								public void run() {
                                    StringDecoder2.level.report(username);
									finish();
								}
							}, 1000);
						} else {
							showMessage(TextDecoder.decode(new byte[]{}, 57) + statusCode);
						}
					}
				});
			}
		});
	}
}
