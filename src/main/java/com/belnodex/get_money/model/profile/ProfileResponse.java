/*
 * Gson wrapper for the profile reply. Its status key is "ResponseStatus", not "Status", and its
 * data is a single ProfileInfo.
 */
package com.belnodex.get_money.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {
    @SerializedName("ResponseStatus")
    @Expose
    private String responseStatus;

    @SerializedName("Data")
    @Expose
    private ProfileInfo data;

    public String getResponseStatus() {
        return responseStatus;
    }

    public ProfileInfo getData() {
        return data;
    }
}
