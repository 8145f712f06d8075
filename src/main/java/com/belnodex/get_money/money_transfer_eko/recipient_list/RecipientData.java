/*
 * Holds the "recipient_list" array, each element parsed into a RecipientItem; a missing key yields
 * null rather than an empty list.
 */
package com.belnodex.get_money.money_transfer_eko.recipient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipientData {
    @Expose
    @SerializedName("recipient_list")
    private List<RecipientItem> recipientList;

    public List<RecipientItem> getRecipientList() { return recipientList; }
}
