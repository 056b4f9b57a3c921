/*
 * Result handed to change-password listeners; its only content is an error object, read from an
 * "error" key or set by ChangePasswordApi from an HTTP error body.
 */
package com.lorsarix.android.model.change_password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordResult {

    @SerializedName("error")
    @Expose
    private ChangePasswordErrorMessage errorMsg;

    public ChangePasswordErrorMessage getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(ChangePasswordErrorMessage msg){
        errorMsg = msg;
    }
}
