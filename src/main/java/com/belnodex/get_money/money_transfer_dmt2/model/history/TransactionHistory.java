/*
 * Gson model of the history reply: a Status string and the Data list of TransactionRecord. The
 * history fragment shows rows only when the status is exactly "Success" and the list is non-empty.
 */
package com.belnodex.get_money.money_transfer_dmt2.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionHistory {

    @Expose
    @SerializedName("Data")
    private List<TransactionRecord> data;

    @Expose
    @SerializedName("Status")
    private String status;

    public String getStatus() {
        return status;
    }

    public List<TransactionRecord> getData() {
        return data;
    }
}
