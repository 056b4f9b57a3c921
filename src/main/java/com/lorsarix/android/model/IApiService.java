/*
 * Declares the account and server endpoints as a Retrofit interface. Each method returns a Call
 * that runs only when executed or enqueued, with paths resolved against the base URL of the
 * Retrofit instance that creates it.
 */
package com.lorsarix.android.model;

import com.lorsarix.android.model.change_password.ChangePasswordResult;
import com.lorsarix.android.model.login.LoginResult;
import com.lorsarix.android.model.profile.ProfileResult;
import com.lorsarix.android.model.reset_password.ResetPasswordResult;
import com.lorsarix.android.model.server.ServerResult;
import com.lorsarix.android.model.signup.SignupResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IApiService {
    /**
     * Form-encoded POST, so the fields travel as an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST("users/create/")
    Call<SignupResult> register(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("password/reset/")
    Call<ResetPasswordResult> reset_password(@Field("email") String email);

    /**
     * The token goes into the Authorization header verbatim, so the caller supplies any scheme
     * prefix.
     */
    @FormUrlEncoded
    @POST("password/")
    Call<ChangePasswordResult> change_password(@Header("Authorization") String authorization, @Field("new_password") String new_password, @Field("re_new_password") String re_new_password, @Field("current_password") String current_password);

    @FormUrlEncoded
    @POST("token/create/")
    Call<LoginResult> login(@Field("email") String email, @Field("password") String password);

    @GET("me/")
    Call<ProfileResult> profile(@Header("Authorization") String authorization);

    @GET("servers/")
    Call<List<ServerResult>> servers(@Header("Authorization") String authorization);
}
