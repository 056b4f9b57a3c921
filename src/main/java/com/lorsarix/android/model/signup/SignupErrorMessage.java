/*
 * Holds per-field validation messages that Gson decodes from an error JSON object, as lists under
 * "email", "password" and "non_field_errors". A key missing from the JSON leaves its list null.
 */
package com.lorsarix.android.model.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignupErrorMessage {
    @Expose
    @SerializedName("email")
    private List<String> errorEmailMsg;

    @Expose
    @SerializedName("password")
    private List<String> errorPasswordMsg;

    @Expose
    @SerializedName("non_field_errors")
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
