/*
 * Posts an email and password to the login endpoint, with no token header, and reports through one
 * listener. On success the parsed LoginResult, which carries the auth token, is passed on. On an
 * HTTP error the body is parsed into a LoginErrorMessage and wrapped in a result. Nothing happens
 * when no listener is set at response time.
 */
package com.lorsarix.android.model.login;

import com.google.gson.Gson;
import com.lorsarix.android.model.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginApi {

    OnLoginResponseListener mOnLoginResponseListener = null;

    public void setOnLoginResponseListener(OnLoginResponseListener listener){
        mOnLoginResponseListener = listener;
    }

    public void login(String email, String password){
        Call<LoginResult> call = HttpApi.getApiService().login(email, password);
        call.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                LoginResult result = response.body();
                if (mOnLoginResponseListener != null) {
                    if (response.isSuccessful()) {
                        mOnLoginResponseListener.onLoginSuccess(result);
                    } else {
                        if (response.errorBody() != null ) {
                            Gson gson = new Gson();
                            try {
                                LoginErrorMessage message = gson.fromJson(response.errorBody().charStream(), LoginErrorMessage.class);
                                if (message != null) {
                                    // Retrofit's body() is null for unsuccessful responses, so the
                                    // error normally needs a new result.
                                    if (result == null) {
                                        result = new LoginResult();
                                    }
                                    result.setErrorMsg(message);
                                }
                            }catch (Exception e){
                            }

                        }
                        // Receives null when the error body was absent, unreadable or parsed to
                        // null, so listeners must check before reading the error.
                        mOnLoginResponseListener.onLoginFailure(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                if (mOnLoginResponseListener != null)
                    mOnLoginResponseListener.onLoginFailure(null);
            }
        });
    }

    public interface OnLoginResponseListener {
        void onLoginSuccess(LoginResult result);
        void onLoginFailure(LoginResult result);
    }
}
