/*
 * Profile fields Gson fills from the "id", "first_name", "last_name", "email" and "country" keys;
 * the fields are public and stay null when a key is missing.
 */
package com.lorsarix.android.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResult {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("first_name")
    @Expose
    public String first_name;

    @SerializedName("last_name")
    @Expose
    public String last_name;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("country")
    @Expose
    public String country;

}
