/*
 * Error body of a failed reset request as Gson maps it: a single "detail" string and a list of
 * "email" messages, each null when its key is absent.
 */
package com.lorsarix.android.model.reset_password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResetPasswordErrorMessage {

    @SerializedName("detail")
    @Expose
    private String errorDetailMsg;

    @SerializedName("email")
    @Expose
    private List<String> errorEmailMsg;

    public String getErrorDetailMsg() {
        return errorDetailMsg;
    }

    public List<String> getErrorEmailMsg() {
        return errorEmailMsg;
    }

}
