/*
 * Holds the "tid" value from the "Data" object of a TidResponse, kept as text.
 */
package com.belnodex.get_money.money_transfer_eko.transaction_id;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TidData {

    @Expose
    @SerializedName("tid")
    private String tid;

    public String getTid() { return tid; }
}
