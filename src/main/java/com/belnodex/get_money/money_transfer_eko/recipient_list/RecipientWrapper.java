/*
 * Outermost recipient list reply; the items are reached through getData, getData again, then
 * getRecipientList, and any step can return null.
 */
package com.belnodex.get_money.money_transfer_eko.recipient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecipientWrapper {
    @Expose
    @SerializedName("Data")
    private RecipientResponse data;

    public RecipientResponse getData() { return data; }
}
