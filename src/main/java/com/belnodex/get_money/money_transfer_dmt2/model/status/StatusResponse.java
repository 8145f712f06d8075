/*
 * Gson model of a reply that carries only a Status and a Remarks string. Gson skips any other keys
 * in the JSON when filling this class.
 */
package com.belnodex.get_money.money_transfer_dmt2.model.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }
}
