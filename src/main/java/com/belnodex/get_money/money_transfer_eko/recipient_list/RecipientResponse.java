/*
 * Inner recipient list reply under RecipientWrapper's "Data" key; the lowercase "status" is
 * numeric, and "data" holds the RecipientData list holder.
 */
package com.belnodex.get_money.money_transfer_eko.recipient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecipientResponse {
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("data")
    private RecipientData data;

    public Integer getStatus() { return status; }
    public RecipientData getData() { return data; }
}
