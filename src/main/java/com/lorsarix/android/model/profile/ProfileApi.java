/*
 * Fetches the signed-in user's profile with the saved token and hands it to one listener. Only a
 * successful HTTP response delivers a body. HTTP errors and network failures both reach
 * onProfileFailure with null, since no error body is parsed here.
 */
package com.lorsarix.android.model.profile;

import com.lorsarix.android.AppPreference;
import com.lorsarix.android.model.HttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileApi {

    OnProfileResponseListener  mOnProfileResponseListener= null;

    public void setOnProfileResponseListener(OnProfileResponseListener listener){
        mOnProfileResponseListener = listener;
    }


    public void profile(){

        // Same header format as the other authenticated calls: "Token " plus the saved sign-in
        // token, or just the prefix when none is saved.
        String token = "Token " + AppPreference.getStr(AppPreference.KEY.SIGN_IN_TOKEN, "");
        Call<ProfileResult> call = HttpApi.getApiService().profile(token);
        call.enqueue(new Callback<ProfileResult>() {
            @Override
            public void onResponse(Call<ProfileResult> call, Response<ProfileResult> response) {
                ProfileResult result = response.body();
                if (mOnProfileResponseListener != null) {
                    if (response.isSuccessful()) {
                        mOnProfileResponseListener.onProfileSuccess(result);
                    } else {
                        // The error body is ignored, so the listener cannot tell an HTTP error
                        // from a network failure.
                        mOnProfileResponseListener.onProfileFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileResult> call, Throwable t) {
                if (mOnProfileResponseListener != null)
                    mOnProfileResponseListener.onProfileFailure(null);
            }
        });

    }

    public interface OnProfileResponseListener {
        void onProfileSuccess(ProfileResult result);
        void onProfileFailure(ProfileResult result);
    }
}
