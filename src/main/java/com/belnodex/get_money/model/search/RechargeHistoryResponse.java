/*
 * Gson wrapper for the recharge-history reply: a status and the RechargeHistoryItem rows under
 * "Data".
 */
package com.belnodex.get_money.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryResponse {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private List<RechargeHistoryItem> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<RechargeHistoryItem> getData() {
        return data;
    }
}
