/*
 * Wraps the account-info reply: a status, remarks and a list of UserInfo entries under "Data".
 */
package com.belnodex.get_money.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoResponse implements Serializable {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * Starts as an empty list, so a reply without a "Data" key still gives an empty list; an
     * explicit JSON null would still set it to null.
     */
    @SerializedName("Data")
    @Expose
    private List<UserInfo> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<UserInfo> getData() {
        return data;
    }
}
