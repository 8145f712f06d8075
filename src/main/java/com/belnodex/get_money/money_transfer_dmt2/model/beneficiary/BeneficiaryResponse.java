/*
 * Gson model of a reply with ResponseCode, Status, Remarks and a BeneficiaryData object under
 * Data. responseCode is an Integer, so a reply without that key leaves it null rather than 0.
 * Unboxing that null into an int throws a NullPointerException.
 */
package com.belnodex.get_money.money_transfer_dmt2.model.beneficiary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryResponse {

    @Expose
    @SerializedName("ResponseCode")
    private Integer responseCode;

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    @Expose
    @SerializedName("Data")
    private BeneficiaryData data;

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public BeneficiaryData getData() {
        return data;
    }
}
