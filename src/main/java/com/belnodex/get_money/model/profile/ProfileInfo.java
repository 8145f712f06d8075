/*
 * Gson model for profile data: an id, a user type and a support number, all kept as text.
 */
package com.belnodex.get_money.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileInfo {
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("UserType")
    @Expose
    private String userType;
    @SerializedName("SupportNo")
    @Expose
    private String supportNo;

    public String getId() {
        return id;
    }

    public String getUserType() {
        return userType;
    }

    public String getSupportNo() {
        return supportNo;
    }
}
