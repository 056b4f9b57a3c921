/*
 * The sign-in button checks the email and password fields, then, if a network is up, shows the
 * wait dialog and calls LoginApi with this screen as its listener. The register and
 * forgot-password buttons only open those screens. On success, the trimmed email, the password and
 * the returned token go to AppPreference before SplashActivity starts and this screen finishes. On
 * failure, the first available server message is shown, otherwise a default text.
 */
package com.lorsarix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorsarix.android.AppPreference;
import com.lorsarix.android.R;
import com.lorsarix.android.model.login.LoginApi;
import com.lorsarix.android.model.login.LoginResult;
import com.lorsarix.android.utils.CommonUtil;
import com.lorsarix.android.utils.DeviceUtil;
import com.lorsarix.android.utils.MessageUtil;

import java.util.List;

/**
 * Sign-in screen. A successful sign-in saves the token and hands over to SplashActivity, which
 * loads the profile and the servers and opens the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginApi.OnLoginResponseListener {
	public static LoginActivity instance;

	EditText edt_email;
	EditText edt_password;

	LoginApi mLoginApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		setContentView(R.layout.activity_login);

		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_password = (EditText) findViewById(R.id.edt_password);

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_forgot_password).setOnClickListener(this);

		mLoginApi = new LoginApi();
		mLoginApi.setOnLoginResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs for all three buttons, so the keyboard also closes when a button only opens another
		// screen.
		CommonUtil.hideKeyboard(instance, edt_email);

		switch (v.getId()) {
		case R.id.btn_login:
			// Field errors show before the network check. Without a network the tap stops here,
			// and this code shows no message.
			if (!isValid() || !DeviceUtil.isNetworkAvailable(instance)) {
				return;
			}
			dlg_progress.show();
			mLoginApi.login(edt_email.getText().toString().trim(), edt_password.getText().toString().trim());
			break;
		case R.id.btn_register:
			startActivity(new Intent(instance, RegisterActivity.class));
			break;
		case R.id.btn_forgot_password:
			startActivity(new Intent(instance, ResetPasswordActivity.class));
			break;
		}
	}

	private boolean isValid() {
		String email = edt_email.getText().toString().trim();
		String password = edt_password.getText().toString().trim();

		if (TextUtils.isEmpty(email)) {
			MessageUtil.showError(instance, R.string.valid_No_email);
			edt_email.requestFocus();
			return false;
		}

		if (!CommonUtil.isValidEmail(email)) {
			MessageUtil.showError(instance, R.string.valid_Invalid_email);
			edt_email.requestFocus();
			return false;
		}

		if (TextUtils.isEmpty(password)) {
			MessageUtil.showError(instance, R.string.valid_No_password);
			edt_password.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	public void onLoginSuccess(LoginResult result) {
		dlg_progress.hide();
		AppPreference.setStr(AppPreference.KEY.SIGN_IN_EMAIL, edt_email.getText().toString().trim());
		AppPreference.setStr(AppPreference.KEY.SIGN_IN_PASSWORD, edt_password.getText().toString().trim());
		// All three values are stored before SplashActivity starts, so they are in place when that
		// screen runs. Email and password are stored trimmed, exactly as they were sent.
		AppPreference.setStr(AppPreference.KEY.SIGN_IN_TOKEN, result.getAuthToken());

		startActivity(new Intent(instance, SplashActivity.class));
		// Finishing takes the sign-in screen off the back stack, so going back from the next
		// screens does not return here.
		finish();
	}

	@Override
	public void onLoginFailure(LoginResult result) {
		dlg_progress.hide();
		String message = null;
		// Server messages are tried by field in the order email, password, other, and a null or
		// empty list is skipped. Example: with no email errors and a password list of ["Invalid
		// password."], that text is shown.
		if (result != null && result.getErrorMsg() != null) {
			message = firstOf(result.getErrorMsg().getErrorEmailMsg());
			if (message == null) message = firstOf(result.getErrorMsg().getErrorPasswordMsg());
			if (message == null) message = firstOf(result.getErrorMsg().getErrorOtherMsg());
		}
		if (message != null) {
			MessageUtil.showError(instance, message);
		} else {
			MessageUtil.showError(instance, R.string.login_failure);
		}
	}

	/**
	 * Returns null for a null or empty list, so the caller can chain fallbacks with plain null
	 * checks.
	 */
	private static String firstOf(List<String> messages) {
		return messages != null && !messages.isEmpty() ? messages.get(0) : null;
	}
}
