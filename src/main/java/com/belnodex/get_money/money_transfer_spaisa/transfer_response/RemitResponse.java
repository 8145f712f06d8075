/*
 * Gson model of a money-transfer reply: the Status and Remarks strings plus the nested Data
 * object, parsed as RemitData, whose getOtcRef gives the reference.
 */
package com.belnodex.get_money.money_transfer_spaisa.transfer_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemitResponse {

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("Remarks")
    private String remarks;

    public RemitData getData() {
        return data;
    }

    /**
     * Stays null when the reply has no Data key, so check it before calling getOtcRef.
     */
    @Expose
    @SerializedName("Data")
    private RemitData data;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }
}
