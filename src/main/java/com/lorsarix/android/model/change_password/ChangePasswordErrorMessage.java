/*
 * Holds the field-level errors Gson reads from a failed password-change response: messages under
 * "password" and under "non_field_errors". A getter returns null when its key was absent.
 */
package com.lorsarix.android.model.change_password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangePasswordErrorMessage {

    @SerializedName("password")
    @Expose
    private List<String> errorPasswordMsg;

    @SerializedName("non_field_errors")
    @Expose
    private List<String> errorOtherMsg;

    public List<String> getErrorPasswordMsg() {
        return errorPasswordMsg;
    }

    public List<String> getErrorOtherMsg() {
        return errorOtherMsg;
    }

}
