/*
 * Reset outcome holding only an error object, read from an "error" key or set by ResetPasswordApi
 * after parsing an HTTP error body.
 */
package com.lorsarix.android.model.reset_password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordResult {

    @SerializedName("error")
    @Expose
    private ResetPasswordErrorMessage errorMsg;

    public ResetPasswordErrorMessage getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(ResetPasswordErrorMessage msg){
        errorMsg = msg;
    }
}
