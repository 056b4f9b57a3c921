/*
 * Sends a password-reset request for one email address. A click on the reset button validates the
 * email, checks the network, shows the progress dialog and calls ResetPasswordApi. The success and
 * failure callbacks hide the dialog and show the server's message or a fixed string.
 */
package com.lorsarix.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorsarix.android.R;
import com.lorsarix.android.model.reset_password.ResetPasswordApi;
import com.lorsarix.android.model.reset_password.ResetPasswordResult;
import com.lorsarix.android.utils.CommonUtil;
import com.lorsarix.android.utils.DeviceUtil;
import com.lorsarix.android.utils.MessageUtil;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener,ResetPasswordApi.OnResetPasswordResponseListener{
	public static ResetPasswordActivity instance;
	
	EditText edt_email;
	
	ResetPasswordApi mResetPasswordApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		setContentView(R.layout.activity_forgot_password);
		
		edt_email = (EditText) findViewById(R.id.edt_email);
		
		findViewById(R.id.btn_reset).setOnClickListener(this);
		
		mResetPasswordApi = new ResetPasswordApi();
		mResetPasswordApi.setOnResetPasswordResponseListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_reset) {
			if (!isValid()) {
				return;
			}
			
			// When offline the click returns without showing anything from this class.
			if (!DeviceUtil.isNetworkAvailable(instance)) {
				return;
			}
			
			reset();
		}
	}
	
	/**
	 * Rejects an empty or malformed trimmed email and focuses the field; for a malformed address
	 * the cursor also moves to the end of the text so it can be edited in place.
	 */
	private boolean isValid(){
		String email = edt_email.getText().toString().trim();
		
		if (TextUtils.isEmpty(email)) {
			MessageUtil.showError(instance, R.string.valid_No_email);
			edt_email.requestFocus();
			return false;
		}
		
		if (!CommonUtil.isValidEmail(email)) {
			MessageUtil.showError(instance, R.string.valid_Invalid_email);
			edt_email.requestFocus();
			edt_email.setSelection(edt_email.getText().length());
			return false;
		}
		
		return true;
	}
	
	private void reset(){
		String email = edt_email.getText().toString().trim();
		
		dlg_progress.show();
		mResetPasswordApi.ResetPassword(email);
	}
	
	@Override
	public void onResetPasswordSuccess(ResetPasswordResult result) {
		dlg_progress.hide();
		MessageUtil.showAlertDialog(instance, 6022, R.string.reset_password_success);
	}

	@Override
	public void onResetPasswordFailure(ResetPasswordResult result) {
		dlg_progress.hide();
		if (result != null) {
			if (result.getErrorMsg() != null) {
				// The detail message, a single string, takes precedence over the email error list,
				// of which only the first entry is shown.
				if(result.getErrorMsg().getErrorDetailMsg() != null){
					MessageUtil.showError(instance,result.getErrorMsg().getErrorDetailMsg());
				}else if(result.getErrorMsg().getErrorEmailMsg() != null){
					MessageUtil.showError(instance,result.getErrorMsg().getErrorEmailMsg().get(0));
				}
			}else{
				MessageUtil.showError(instance, R.string.reset_password_failure);
			}
		}
	}
}
