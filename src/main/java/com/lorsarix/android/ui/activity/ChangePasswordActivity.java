/*
 * On the change button, the three password fields are checked. If they pass and a network is up,
 * the wait dialog shows and ChangePasswordApi sends the current and new password, with this screen
 * as its listener. The reply ends in one of two callbacks, and each hides the dialog first.
 * Success stores the new password as the saved sign-in password and shows an alert whose OK closes
 * the screen. Failure shows the first server message that applies, or the screen's own failure
 * text.
 */
package com.lorsarix.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorsarix.android.AppPreference;
import com.lorsarix.android.R;
import com.lorsarix.android.model.change_password.ChangePasswordApi;
import com.lorsarix.android.model.change_password.ChangePasswordResult;
import com.lorsarix.android.utils.CommonUtil;
import com.lorsarix.android.utils.DeviceUtil;
import com.lorsarix.android.utils.MessageUtil;

/**
 * Change-password screen, checked like the sign-up screen and sent with ChangePasswordApi.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, ChangePasswordApi.OnChangePasswordResponseListener {
	/**
	 * Set to the latest created screen in onCreate and used as the Activity for dialogs, the
	 * keyboard and the network check.
	 */
	public static ChangePasswordActivity instance;

	EditText edt_current_password;
	EditText edt_password;
	EditText edt_confirm_password;

	ChangePasswordApi mChangePasswordApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		setContentView(R.layout.activity_change_password);

		edt_current_password = (EditText) findViewById(R.id.edt_current_password);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);

		findViewById(R.id.btn_change_password).setOnClickListener(this);

		mChangePasswordApi = new ChangePasswordApi();
		mChangePasswordApi.setOnChangePasswordResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard on every click, before any check, using the current-password field's
		// window token.
		CommonUtil.hideKeyboard(instance, edt_current_password);

		if (v.getId() == R.id.btn_change_password) {
			// Field errors show even when offline, because validation comes first. Without a
			// network the tap simply ends, and this code shows no message.
			if (!isValid() || !DeviceUtil.isNetworkAvailable(instance)) {
				return;
			}
			dlg_progress.show();
			mChangePasswordApi.ChangePassword(edt_current_password.getText().toString().trim(), edt_password.getText().toString().trim());
		}
	}

	/**
	 * Checks in a fixed order and stops at the first failure, showing one error and focusing that
	 * field: empty current password, empty new password, empty confirmation, then mismatch.
	 * Example: new "abc " and confirm "abc" pass, because both are trimmed first.
	 */
	private boolean isValid() {
		String current_password = edt_current_password.getText().toString().trim();
		String password = edt_password.getText().toString().trim();
		String confirm_password = edt_confirm_password.getText().toString().trim();

		if (TextUtils.isEmpty(current_password)) {
			MessageUtil.showError(instance, R.string.valid_No_current_password);
			edt_current_password.requestFocus();
			return false;
		}

		if (TextUtils.isEmpty(password)) {
			MessageUtil.showError(instance, R.string.valid_No_password);
			edt_password.requestFocus();
			return false;
		}

		if (TextUtils.isEmpty(confirm_password)) {
			MessageUtil.showError(instance, R.string.valid_No_confirm_password);
			edt_confirm_password.requestFocus();
			return false;
		}

		if (!password.equals(confirm_password)) {
			MessageUtil.showError(instance, R.string.valid_Invalid_password);
			edt_confirm_password.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	public void onChangePasswordSuccess(ChangePasswordResult result) {
		dlg_progress.hide();
		// Keeps the stored SIGN_IN_PASSWORD equal to the new password; the trimmed field text is
		// the value that was sent.
		AppPreference.setStr(AppPreference.KEY.SIGN_IN_PASSWORD, edt_password.getText().toString().trim());
		// OK on this non-cancelable alert finishes the screen.
		MessageUtil.showAlertDialog(instance, 6022, R.string.change_password_success);
	}

	@Override
	public void onChangePasswordFailure(ChangePasswordResult result) {
		dlg_progress.hide();
		// Password errors win over other errors. With a null result or neither list present, the
		// generic change_password_failure text shows.
		if (result != null && result.getErrorMsg() != null && result.getErrorMsg().getErrorPasswordMsg() != null) {
			MessageUtil.showError(instance, result.getErrorMsg().getErrorPasswordMsg().get(0));
		} else if (result != null && result.getErrorMsg() != null && result.getErrorMsg().getErrorOtherMsg() != null) {
			MessageUtil.showError(instance, result.getErrorMsg().getErrorOtherMsg().get(0));
		} else {
			MessageUtil.showError(instance, R.string.change_password_failure);
		}
	}
}
