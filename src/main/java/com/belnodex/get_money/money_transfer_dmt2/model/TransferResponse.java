/*
 * Gson model of a reply with ResponseCode, Status, Remarks and a BeneficiaryList under Data.
 * responseCode is an Integer, so a reply without that key leaves it null rather than 0. The
 * details fragment reads Data only when the code is 1 and the status is "Success".
 */
package com.belnodex.get_money.money_transfer_dmt2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferResponse {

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
    private BeneficiaryList data;

    public String getStatus() {
        return status;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public BeneficiaryList getData() {
        return data;
    }
}
