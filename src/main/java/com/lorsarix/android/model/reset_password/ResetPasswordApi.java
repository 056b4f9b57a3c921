/*
 * Requests a password reset for an email, with no token, and reports the outcome to one listener.
 * A successful response passes its parsed body on. An HTTP error body is parsed into a
 * ResetPasswordErrorMessage and attached to a new or existing result before
 * onResetPasswordFailure. Network failures, and error bodies that are absent or unreadable,
 * produce a failure call with null.
 */
package com.lorsarix.android.model.reset_password;

import com.google.gson.Gson;
import com.lorsarix.android.model.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordApi {

    /**
     * Read when the response arrives, so it must be set before then; with none set, responses are
     * discarded.
     */
    OnResetPasswordResponseListener mOnResetPasswordResponseListener = null;

    public void setOnResetPasswordResponseListener(OnResetPasswordResponseListener listener){
        mOnResetPasswordResponseListener = listener;
    }

    public void ResetPassword(String email){

        Call<ResetPasswordResult> call = HttpApi.getApiService().reset_password(email);
        call.enqueue(new Callback<ResetPasswordResult>() {
            @Override
            public void onResponse(Call<ResetPasswordResult> call, Response<ResetPasswordResult> response) {
                ResetPasswordResult result = response.body();
                if (mOnResetPasswordResponseListener != null) {
                    if (response.isSuccessful()) {
                        mOnResetPasswordResponseListener.onResetPasswordSuccess(result);
                    } else {
                        if (response.errorBody() != null ) {
                            Gson gson = new Gson();
                            try {
                                ResetPasswordErrorMessage message = gson.fromJson(response.errorBody().charStream(), ResetPasswordErrorMessage.class);
                                if (message != null) {
                                    // Unsuccessful responses leave Retrofit's body() null, so this
                                    // branch normally builds the result.
                                    if (result == null) {
                                        result = new ResetPasswordResult();
                                    }
                                    result.setErrorMsg(message);
                                }
                            }catch (Exception e){
                            }
                        }
                        // The result stays null if parsing threw or returned null, since the
                        // exception is swallowed above.
                        mOnResetPasswordResponseListener.onResetPasswordFailure(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResult> call, Throwable t) {
                if (mOnResetPasswordResponseListener != null)
                    mOnResetPasswordResponseListener.onResetPasswordFailure(null);
            }
        });

    }

    public interface OnResetPasswordResponseListener {
        void onResetPasswordSuccess(ResetPasswordResult result);
        void onResetPasswordFailure(ResetPasswordResult result);
    }
}
