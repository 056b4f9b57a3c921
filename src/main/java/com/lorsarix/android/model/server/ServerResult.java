/*
 * One server entry as Gson reads it from the list response; ServerApi filters on enabled, groups
 * by country_code, sorts by name and matches id against the saved server.
 */
package com.lorsarix.android.model.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerResult {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("hostname")
    @Expose
    public String hostname;

    @SerializedName("ip")
    @Expose
    public String ip;

    @SerializedName("country_code")
    @Expose
    public String country_code;

    @SerializedName("enabled")
    @Expose
    public Boolean enabled;
}
