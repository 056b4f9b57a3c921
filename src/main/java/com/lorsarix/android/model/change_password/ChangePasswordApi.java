/*
 * Sends an authenticated password-change request and reports the outcome to one registered
 * listener, which the callback reads only when the response arrives. A success passes the parsed
 * body on. An HTTP error body is parsed into a ChangePasswordErrorMessage and wrapped in a result.
 * Network failures reach onChangePasswordFailure with null.
 */
package com.lorsarix.android.model.change_password;

import com.google.gson.Gson;
import com.lorsarix.android.AppPreference;
import com.lorsarix.android.model.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordApi {

    /**
     * Single listener; while it is null, responses still arrive but are discarded.
     */
    OnChangePasswordResponseListener mOnChangePasswordResponseListener = null;

    public void setOnChangePasswordResponseListener(OnChangePasswordResponseListener listener){
        mOnChangePasswordResponseListener = listener;
    }

    public void ChangePassword(String oldPassword, String newPassword){

        // The saved sign-in token is sent after a "Token " prefix; with no saved token only the
        // prefix is sent.
        String token = "Token " + AppPreference.getStr(AppPreference.KEY.SIGN_IN_TOKEN, "");

        // The new password fills the first two password arguments and the old password the last,
        // in the order the service method declares them.
        Call<ChangePasswordResult> call  = HttpApi.getApiService().change_password(token, newPassword, newPassword, oldPassword);
        call.enqueue(new Callback<ChangePasswordResult>() {
            @Override
            public void onResponse(Call<ChangePasswordResult> call, Response<ChangePasswordResult> response) {
                ChangePasswordResult result = response.body();
                if (mOnChangePasswordResponseListener != null) {
                    if (response.isSuccessful()) {
                        mOnChangePasswordResponseListener.onChangePasswordSuccess(result);
                    } else {
                        if (response.errorBody() != null ) {
                            Gson gson = new Gson();
                            try {
                                ChangePasswordErrorMessage message = gson.fromJson(response.errorBody().charStream(), ChangePasswordErrorMessage.class);
                                if (message != null) {
                                    // Retrofit leaves body() null on unsuccessful responses, so a
                                    // fresh result is normally created to carry the parsed error.
                                    if (result == null) {
                                        result = new ChangePasswordResult();
                                    }
                                    result.setErrorMsg(message);
                                }
                            }catch (Exception e){
                            }
                        }
                        // The result is still null here when there was no error body or it was
                        // empty or unreadable.
                        mOnChangePasswordResponseListener.onChangePasswordFailure(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordResult> call, Throwable t) {
                if (mOnChangePasswordResponseListener != null)
                    mOnChangePasswordResponseListener.onChangePasswordFailure(null);
            }
        });

    }

    public interface OnChangePasswordResponseListener {
        void onChangePasswordSuccess(ChangePasswordResult result);
        void onChangePasswordFailure(ChangePasswordResult result);
    }
}
