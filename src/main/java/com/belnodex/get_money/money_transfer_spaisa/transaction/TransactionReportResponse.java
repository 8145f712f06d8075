/*
 * Gson target for the transaction report reply: Status and Remarks strings plus
 * TransactionListData under Data, which wraps the TransactionRecord list. All three types are
 * Serializable, so the whole report serializes together.
 */
package com.belnodex.get_money.money_transfer_spaisa.transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionReportResponse implements Serializable
{
    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    public String getStatus()
    {
        return status;
    }

    public String getRemarks()
    {
        return remarks;
    }

    @Expose
    @SerializedName("Data")
    private TransactionListData data;

    public TransactionListData getData()
    {
        return data;
    }
}
