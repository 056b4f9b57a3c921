/*
 * Sends an email and password registration request asynchronously and reports the outcome to one
 * listener. A successful response passes its parsed body to the success callback. An HTTP error
 * parses the error body into field messages attached to a result before the failure callback runs.
 * A network failure passes null. If no listener is set when the reply arrives, the outcome is
 * dropped.
 */
package com.lorsarix.android.model.signup;

import com.google.gson.Gson;
import com.lorsarix.android.model.HttpApi;
import com.lorsarix.android.model.IApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterApi {
    OnRegisterResponseListener mOnRegisterResponseListener;

    public interface OnRegisterResponseListener {
	void onSingupSuccess(SignupResult signupResult);

	void onSingupFailure(SignupResult signupResult);
    }

    public void setOnRegisterResponseListener(OnRegisterResponseListener onRegisterRepsonseListener) {
	this.mOnRegisterResponseListener = onRegisterRepsonseListener;
    }

    public void signup(String email, String password) {

	IApiService registerService = HttpApi.getApiService();

	registerService.register(email, password).enqueue(new Callback<SignupResult>() {

	    @Override
	    public void onResponse(Call<SignupResult> call, Response<SignupResult> response) {

		SignupResult signupResult = response.body();

		if (mOnRegisterResponseListener != null) {

		    if (response.isSuccessful()) {
			mOnRegisterResponseListener.onSingupSuccess(signupResult);
		    } else {

			if (response.errorBody() != null) {

			    Gson gson = new Gson();

			    try {
				// A parse exception leaves signupResult unchanged, so the failure callback may
				// still get null.
				SignupErrorMessage sErrorMsg = gson.fromJson(response.errorBody().charStream(), SignupErrorMessage.class);

				if (sErrorMsg != null) {

				    // Retrofit gives a null body on error responses, so this usually creates the
				    // result that carries the messages.
				    if (signupResult == null) {
					signupResult = new SignupResult();
				    }

				    signupResult.setErrorMsg(sErrorMsg);
				}
			    } catch (Exception e) {

				// unparsable error body: report the failure without details
			    }
			}

			mOnRegisterResponseListener.onSingupFailure(signupResult);
		    }
		}
	    }

	    @Override
	    public void onFailure(Call<SignupResult> call, Throwable t) {

		if (mOnRegisterResponseListener != null) {
		    mOnRegisterResponseListener.onSingupFailure(null);
		}
	    }
	});
    }
}
