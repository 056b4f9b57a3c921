/*
 * Collects an email and a password typed twice, checks them locally, then sends a signup request
 * through RegisterApi and reports the outcome. A click runs isValid, then the network check, then
 * register, which shows the progress dialog. RegisterApi later calls onSingupSuccess or
 * onSingupFailure, and each of them hides the dialog.
 */
package com.lorsarix.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorsarix.android.R;
import com.lorsarix.android.model.signup.RegisterApi;
import com.lorsarix.android.model.signup.SignupResult;
import com.lorsarix.android.utils.CommonUtil;
import com.lorsarix.android.utils.DeviceUtil;
import com.lorsarix.android.utils.MessageUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,RegisterApi.OnRegisterResponseListener{
	public static RegisterActivity instance;
	
	EditText edt_email;
	EditText edt_password;
	EditText edt_confirm_password;
	
	RegisterApi mRegisterApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		setContentView(R.layout.activity_register);
		
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
		
		findViewById(R.id.btn_registered).setOnClickListener(this);
		
		mRegisterApi = new RegisterApi();
		mRegisterApi.setOnRegisterResponseListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Runs for every click, before validation, so the keyboard closes even when the form is
		// rejected.
		CommonUtil.hideKeyboard(instance, edt_email);
		
		if (v.getId() == R.id.btn_registered) {
			if (!isValid()) {
				return;
			}
			
			// When offline the click just returns; this class shows no error for that case.
			if (!DeviceUtil.isNetworkAvailable(instance)) {
				return;
			}
			
			register();
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one error and focuses
	 * its field: empty email, malformed email, empty password, empty confirmation, mismatch.
	 * Values are trimmed first, so a password of only spaces counts as empty and " ab " matches
	 * "ab".
	 */
	private boolean isValid(){
		String email = edt_email.getText().toString().trim();
		String password = edt_password.getText().toString().trim();
		String confirm_password = edt_confirm_password.getText().toString().trim();
		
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
		if (TextUtils.isEmpty(confirm_password)) {
			MessageUtil.showError(instance, R.string.valid_No_confirm_password);
			edt_confirm_password.requestFocus();
			return false;
		}
		
		if(!password.equals(confirm_password)){
			MessageUtil.showError(instance, R.string.valid_Invalid_password);
			edt_confirm_password.requestFocus();
			return false;
		}
		
		return true;
	}
	
	private void register(){
		String email = edt_email.getText().toString().trim();
		// Reads the same trimmed values isValid checked, so the request sends exactly what passed
		// validation.
		String password = edt_password.getText().toString().trim();
		
		// The dialog stays up until one of the two callbacks hides it.
		dlg_progress.show();
		mRegisterApi.signup(email,password);
	}
	
	@Override
	protected void onPause() {
		CommonUtil.hideKeyboard(instance, edt_email);
		super.onPause();
	}

	
	@Override
	public void onSingupSuccess(SignupResult result) {
		dlg_progress.hide();
		MessageUtil.showAlertDialog(instance, 6022, R.string.register_success);
	}

	@Override
	public void onSingupFailure(SignupResult result) {
		dlg_progress.hide();
		if (result != null) {
			if (result.getErrorMsg() != null) {
				// Server field errors are shown by priority, email before password before other,
				// and only the first message of the chosen list appears.
				if(result.getErrorMsg().getErrorEmailMsg() != null){
					MessageUtil.showError(instance,result.getErrorMsg().getErrorEmailMsg().get(0));
				}else if(result.getErrorMsg().getErrorPasswordMsg() != null){
					MessageUtil.showError(instance,result.getErrorMsg().getErrorPasswordMsg().get(0));
				}else if(result.getErrorMsg().getErrorOtherMsg() != null){
					MessageUtil.showError(instance,result.getErrorMsg().getErrorOtherMsg().get(0));
				}
			}else{
				MessageUtil.showError(instance, R.string.register_failure);
			}
		}else{
			MessageUtil.showError(instance, R.string.register_failure);
		}
	}
}
