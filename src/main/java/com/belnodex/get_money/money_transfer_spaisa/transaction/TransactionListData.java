/*
 * Gson target for the Data object of a transaction report, wrapping the TransDetails array as
 * TransactionRecord objects; the list is null when the key is missing.
 */
package com.belnodex.get_money.money_transfer_spaisa.transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TransactionListData implements Serializable
{
    @Expose
    @SerializedName("TransDetails")
    private List<TransactionRecord> transDetails;

    public List<TransactionRecord> getTransDetails()
    {
        return transDetails;
    }
}
