/*
 * Login outcome: the "auth_token" string from a successful response, or an error object read from
 * an "error" key or attached by LoginApi after parsing an HTTP error body.
 */
package com.lorsarix.android.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResult {
    @SerializedName("auth_token")
    @Expose
    private String authToken;

    @SerializedName("error")
    @Expose
    private LoginErrorMessage errorMsg;

    public String getAuthToken() {
        return authToken;
    }

    public LoginErrorMessage getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(LoginErrorMessage msg){
        errorMsg = msg;
    }
}
