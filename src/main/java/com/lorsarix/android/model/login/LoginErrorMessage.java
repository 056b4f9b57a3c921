/*
 * Gson target for a failed login's error body, keeping the message lists under the "email",
 * "password" and "non_field_errors" keys. A list stays null when its key is missing, so callers
 * must check each getter.
 */
package com.lorsarix.android.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginErrorMessage {

    @SerializedName("email")
    @Expose
    private List<String> errorEmailMsg;

    @SerializedName("password")
    @Expose
    private List<String> errorPasswordMsg;

    @SerializedName("non_field_errors")
    @Expose
    private List<String> errorOtherMsg;

    public List<String> getErrorEmailMsg() {
        return errorEmailMsg;
    }

    public List<String> getErrorPasswordMsg() {
        return errorPasswordMsg;
    }

    public List<String> getErrorOtherMsg() {
        return errorOtherMsg;
    }

}
