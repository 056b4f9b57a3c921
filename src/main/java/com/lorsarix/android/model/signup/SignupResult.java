/*
 * Gson model of a registration reply with email, id and an optional nested "error" object.
 * RegisterApi also fills in the error through setErrorMsg when it parses a failed response's error
 * body.
 */
package com.lorsarix.android.model.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupResult {
    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("error")
    private SignupErrorMessage errorMsg;

    public String getEmail() {
	return email;
    }

    public String getID() {
	return id;
    }

    public SignupErrorMessage getErrorMsg() {
	return errorMsg;
    }

    public void setErrorMsg(SignupErrorMessage errMsg) {
	this.errorMsg = errMsg;
    }
}
